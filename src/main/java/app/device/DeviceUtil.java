/*
 * Gathers device facts for the app: build, display and locale details plus the Android id and
 * advertising id in a DeviceInfo that serializes to JSON, a check for installed packages, and a
 * one-shot location lookup. collectDeviceInfo, getAdvertisingId and requestLocation take the
 * activity from SDKWrapper, so SDKWrapper.init must have run first. requestLocation picks the
 * newest last-known fix from the GPS and network providers. When neither has one, it asks for one
 * live update on the main looper. It then geocodes the fix on a fresh thread before reporting to
 * the LocationCallback, so onResult and onError may arrive on a background thread.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cocos.bridge.NativeBridge;
import com.cocos.service.SDKWrapper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import location.LocationCallback;

public class DeviceUtil {

    /** The device's facts, as collected once. */
    public static class DeviceInfo {
        /**
         * The Build and locale fields are filled when the object is created; appVersion, the
         * screen size and both ids stay unset until collectDeviceInfo fills them.
         */
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        String appVersion;
        String language = Locale.getDefault().getLanguage();
        int screenWidth;
        int screenHeight;
        String androidId;
        String advertisingId;

        /**
         * Same as toJson(true), so both ids are included.
         */
        public String toJson() {
            return toJson(true);
        }

        /** withIds says whether the android id and the advertising id are included. */
        public String toJson(boolean withIds) {
            try {
                // JSONObject.put with a null value removes the key, so a null appVersion or
                // androidId is left out of the output instead of appearing as null.
                JSONObject json = new JSONObject()
                        .put("brand", brand)
                        .put("manufacturer", manufacturer)
                        .put("model", model)
                        .put("osVersion", osVersion)
                        .put("sdkInt", sdkInt)
                        .put("appVersion", appVersion)
                        .put("language", language)
                        .put("screenWidth", screenWidth)
                        .put("screenHeight", screenHeight);
                // With withIds false, neither id key is written at all.
                if (withIds) {
                    json.put("androidId", androidId).put("advertisingId", advertisingId);
                }
                return json.toString();
            } catch (JSONException e) {
                return "{}";
            }
        }
    }

    /**
     * getAdvertisingIdInfo refuses to run on the main thread, and getAdvertisingId turns that
     * refusal into "", so calling this on the main thread leaves advertisingId empty.
     */
    public static DeviceInfo collectDeviceInfo() {
        Activity activity = SDKWrapper.shared().getActivity();
        DeviceInfo info = new DeviceInfo();
        info.appVersion = NativeBridge.getAppVersion();
        // These are the activity's current pixel metrics, so width and height swap when the screen
        // turns.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.androidId = getAndroidId(activity);
        info.advertisingId = getAdvertisingId();
        return info;
    }

    /**
     * Flags 0 asks for no extra package details; only NameNotFoundException maps to false, and
     * other exceptions propagate.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The advertising id, or "" when Google Play services can't answer. */
    public static String getAdvertisingId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(SDKWrapper.shared().getActivity()).getId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The freshest last-known fix, else one current fix, from the enabled providers; its address
     * is looked up off the main thread before the callback hears of it.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(final LocationCallback<LocationInfo> callback) {
        final Activity activity = SDKWrapper.shared().getActivity();
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            String enabled = null;
            // GPS is checked before network, so when both are on, enabled ends as the network
            // provider, and that provider is used for a live request.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    enabled = provider;
                    Location last = manager.getLastKnownLocation(provider);
                    // The later timestamp wins; on equal times the GPS fix is kept because the
                    // comparison is strict.
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            }
            // With neither provider enabled, the callback hears onProvidersUnavailable and nothing
            // else.
            if (enabled == null) {
                callback.onProvidersUnavailable();
            } else if (best != null) {
                lookUpAddress(activity, best, callback);
            } else {
                // No cached fix from any enabled provider: one update is requested on the main
                // looper, and the callback hears nothing until that update arrives and is geocoded
                // like a cached fix.
                manager.requestSingleUpdate(enabled, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        lookUpAddress(activity, location, callback);
                    }

                    // abstract before Android 11, so written out for older devices
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (Exception e) {
            // Exceptions thrown while asking for a location, such as a SecurityException without
            // the permission, reach onError; the SuppressLint only silences the lint check.
            callback.onError(e);
        }
    }

    /**
     * Geocoder.getFromLocation blocks on I/O, so it runs on its own thread, and the callback is
     * invoked from that thread.
     */
    private static void lookUpAddress(final Context context, final Location location, final LocationCallback<LocationInfo> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // A null or empty geocoder result still yields a LocationInfo, with only the
                    // coordinates set.
                    Address address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
                    callback.onResult(new LocationInfo(location.getLatitude(), location.getLongitude(), address));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }).start();
    }
}
