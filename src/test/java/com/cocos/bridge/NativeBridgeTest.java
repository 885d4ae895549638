/*
 * Calls the static NativeBridge methods against the started activity and checks their effects:
 * device and app facts, the channel, orientation and system UI flags, share intents, permission
 * requests, settings and vibration, location lookups, the FCM token, lifecycle events and phone
 * states. Results sent back to the game are read as the last script the engine bridge recorded, so
 * each check compares the exact call string. The address result arrives later than the call, so
 * those checks poll for it instead of reading it at once.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cocos.game.AppTest;
import com.cocos.service.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;

public class NativeBridgeTest extends AppTest {

    @Test
    public void deviceFacts() throws Exception {
        // Seeds ANDROID_ID with a known value so deviceId and the id-bearing info can be compared
        // with it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The first variant must leave androidId out, while the second includes it along with an
        // advertising id that is empty here.
        JSONObject withoutIds = new JSONObject(NativeBridge.deviceInfoInfo1());
        JSONObject withIds = new JSONObject(NativeBridge.deviceInfoInfo2());
        assertEquals(android.os.Build.MODEL, withoutIds.getString("model"));
        // 35 is the SDK level this run uses, and getOSVersion reports the same number as a string.
        assertEquals(35, withoutIds.getInt("sdkInt"));
        assertEquals("1.0", withoutIds.getString("appVersion"));
        assertFalse(withoutIds.has("androidId"));
        assertEquals("a1b2c3", withIds.getString("androidId"));
        assertEquals("", withIds.getString("advertisingId"));
        assertEquals(android.os.Build.MODEL, NativeBridge.getDeviceModel());
        assertEquals("35", NativeBridge.getOSVersion());
        assertEquals("1.0", NativeBridge.getAppVersion());
        assertEquals("a1b2c3", NativeBridge.deviceId());
        assertEquals("", NativeBridge.getGaid());
        // The WebView version is read from the current WebView package's versionName, which is set
        // here on the shadow.
        PackageInfo webView = new PackageInfo();
        webView.versionName = "120.0.1";
        ShadowWebView.setCurrentWebViewPackage(webView);
        assertEquals("120.0.1", NativeBridge.getWebViewVersion());
    }

    @Test
    public void channelFromTheManifestElseDefault() {
        // "official" is expected while the CHANNELNAME meta-data exists. After that key is removed
        // from the installed package info, getChannel falls back to "default".
        assertEquals("official", NativeBridge.getChannel());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("CHANNELNAME");
        assertEquals("default", NativeBridge.getChannel());
    }

    @Test
    public void orientationAndFullscreen() {
        // Code 2 maps to portrait and code 1 to landscape.
        NativeBridge.setOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        NativeBridge.setOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View decor = activity.getWindow().getDecorView();
        // Value 1 sets immersive sticky, layout fullscreen and hidden navigation together. Value 0
        // replaces all three with only the plain fullscreen flag.
        NativeBridge.setFullscreen(1);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        NativeBridge.setFullscreen(0);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
    }

    @Test
    public void shareToWhatsappOnlyWhenInstalled() {
        // With the target package not installed, "wp" shows a toast and starts nothing. Once the
        // package is installed, the same call sends an ACTION_SEND intent bound to that package,
        // with the text in EXTRA_TEXT.
        NativeBridge.shareApp("wp", "hi");
        assertEquals("No find Whatsapp App", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        NativeBridge.shareApp("wp", "hi");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareThroughTheChooser() {
        // Each row pairs a target code with the package the inner send intent must name. "line"
        // expects no package, so that share is not bound to one app.
        String[][] cases = {{"tg", "org.telegram.messenger"}, {"fb", "com.facebook.katana"}, {"line", null}};
        for (String[] c : cases) {
            NativeBridge.shareApp(c[0], "come play");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual share intent in EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(c[1], share.getPackage());
            assertEquals("come play", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void permissionsAskedOnlyWhenMissing() {
        // The notification permission is missing at first, so a single POST_NOTIFICATIONS request
        // is made. Answering it settles that request.
        NativeBridge.askNotificationPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // READ_PHONE_STATE is already granted, so getPhoneState makes no new request and the last
        // request is still the notification one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NativeBridge.getPhoneState();
        assertEquals(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void applicationDetailsAndVibration() {
        NativeBridge.toApplicationDetails();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen is opened for this app's own package through a package: URI.
        assertEquals("package:com.cocos.game", details.getDataString());

        // The 300 ms duration must reach the vibrator unchanged.
        NativeBridge.gameVibration(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void addressOfTheFreshestFixElseOfACurrentOne() throws Exception {
        // Both permissions are granted and both providers enabled, but no last known fix exists
        // yet. The address therefore comes from a live update simulated after the call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        NativeBridge.getAddressInfo();
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 12.9, 500));
        assertEquals(12.9, addressInfo().getDouble("latitude"), 0);

        // Clearing the scripts keeps await from matching the first result. The network fix has
        // time 2000 against 1000 for GPS, so the fresher fix wins and latitude 28.6 is reported.
        scripts().clear();
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.0, 1000));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 28.6, 2000));
        NativeBridge.getAddressInfo();
        JSONObject info = addressInfo();
        assertEquals(28.6, info.getDouble("latitude"), 0);
        assertEquals(77.2, info.getDouble("longitude"), 0);
    }

    /**
     * Waits for an address script, then takes the text after the ',' separator up to the closing
     * two characters and URL-decodes it into a JSON object.
     */
    private static JSONObject addressInfo() throws Exception {
        await(() -> lastScript() != null && lastScript().contains("platform_address_info"));
        String script = lastScript();
        return new JSONObject(URLDecoder.decode(script.substring(script.indexOf("','") + 3, script.length() - 2), "UTF-8"));
    }

    /**
     * Builds a fix whose longitude is always 77.2. The time value is what lets the freshest-fix
     * choice be tested.
     */
    private static Location fix(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(77.2);
        location.setTime(time);
        return location;
    }

    @Test
    public void addressWithProvidersOffOrPermissionRefused() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With both providers disabled, the bridge sends platform_address_providers and no
        // address.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NativeBridge.getAddressInfo();
        assertEquals("window.NativeAPI.callNative('platform_address_providers')", lastScript());

        // With fine location denied, the bridge makes a permission request. Answering fine denied
        // and coarse granted is expected to produce the empty address error.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NativeBridge.getAddressInfo();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("window.NativeAPI.callNative('platform_address_info_error','')", lastScript());
    }

    @Test
    public void fcmTokenIsStoredAndSent() {
        // onNewToken both sends the token to the script and keeps it for getFCMToken.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");
        assertEquals("window.NativeAPI.callNative('platform_get_fcm_token','tok-1')", lastScript());
        assertEquals("tok-1", NativeBridge.getFCMToken());
    }

    @Test
    public void backgroundAndForegroundEvents() {
        // Pausing and stopping sends platform_onPause. Starting again sends platform_onresume with
        // an argument that is checked only by its prefix.
        controller.pause().stop();
        assertEquals("window.NativeAPI.callNative('platform_onPause')", lastScript());
        controller.start();
        assertTrue(lastScript().startsWith("window.NativeAPI.callNative('platform_onresume','"));
    }

    @Test
    public void callStatesReachTheScript() {
        // Each pair maps a TelephonyManager state extra to the name the script receives.
        String[][] cases = {{TelephonyManager.EXTRA_STATE_RINGING, "INCOMING_CALL"},
                {TelephonyManager.EXTRA_STATE_OFFHOOK, "DIALING_OUT"}, {TelephonyManager.EXTRA_STATE_IDLE, "IDLE"}};
        for (String[] c : cases) {
            activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, c[0]));
            // Idling the main looper delivers the broadcast to its receiver before the script is
            // read.
            idle();
            assertEquals("window.NativeAPI.callNative('platform_call_state', '" + c[1] + "')", lastScript());
        }
    }
}
