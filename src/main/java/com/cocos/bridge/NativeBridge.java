/*
 * Collects the native services the game's script layer calls into: device and app information,
 * screen mode, sharing, deposits, vibration, file upload, photo capture, APK download, location
 * and permission prompts. UI work is posted to the main thread with ThreadUtil. Results bound for
 * the script are built as window.NativeAPI.callNative(...) strings and handed to jsBridge, which
 * evaluates them on the Cocos game thread. Values inserted into those scripts go through escapeJs
 * or URL encoding so they stay inside the quoted arguments. The static takePhoto field must be set
 * through initTakPhoto before takePhoto is called.
 */
package com.cocos.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import permission.PermissionBuilder;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.cocos.test.ui.RechargeDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONObject;

import location.LocationCallback;

import listener.OnCloseListener;

import app.device.ApkDownloader;
import app.device.DeviceUtil;
import app.device.FileUploader;
import app.device.LocationInfo;
import app.device.PreferenceStore;
import app.device.StringUtils;
import app.device.ThreadUtil;

public class NativeBridge {


    /**
     * Set from outside through initTakPhoto. takePhoto dereferences it without a null check, so
     * calling takePhoto first throws NullPointerException.
     */
    private static TakePhoto takePhoto;

    public static void initTakPhoto(TakePhoto takePhoto) {
        NativeBridge.takePhoto = takePhoto;
    }

    public static void askNotificationPermission() {
        // The runtime notification permission exists only from Android 13 (TIRAMISU), so older
        // versions skip the prompt entirely. The close listener ignores the outcome.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PermissionBuilder.with(SDKWrapper.shared().getActivity())
                            .notification()
                            .listener(new OnCloseListener() {
                                @Override
                                public void onClose(int nextStep, Object arg1, Object arg2, Object arg3) {
                                }
                            })
                            .start();
                }
            });
        }
    }

    public static void getPhoneState() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only asks for the phone-state permission; nothing is reported back whether it is
                // granted or refused.
                PermissionBuilder.with(SDKWrapper.shared().getActivity())
                        .phoneState()
                        .start();
            }
        });
    }


    public static String deviceInfoInfo1() {
        // Both methods collect device info afresh on each call and differ only in which toJson
        // overload serialises it.
        return DeviceUtil.collectDeviceInfo().toJson(false);
    }

    public static String deviceInfoInfo2() {
        return DeviceUtil.collectDeviceInfo().toJson();
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static void setOrientation(final int orientation) {
        final Activity activity = SDKWrapper.shared().getActivity();
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 1 means landscape; every other value, such as the 2 sent by startDeposit, means
                // portrait.
                if (orientation == 1) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    public static void setFullscreen(final int isFull) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = SDKWrapper.shared().getActivity();
                // setSystemUiVisibility replaces all flags, so the other branch drops the
                // immersive and hide-navigation flags and keeps only FULLSCREEN.
                if (isFull == 1) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN);

                }
            }
        });
    }

    public static void shareApp(final String app, final String content) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // "wp" targets WhatsApp directly and shows a toast if it is missing. "tg" and "fb"
                // limit the chooser to Telegram or Facebook, and any other value opens an
                // unrestricted share chooser.
                if ("wp".equals(app)) {
                    if (DeviceUtil.isPackageInstalled(SDKWrapper.shared().getActivity(), "com.whatsapp")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                        sendIntent.putExtra("skip_preview", true);
                        SDKWrapper.shared().getActivity().startActivity(sendIntent);
                    } else {
                        Toast.makeText(SDKWrapper.shared().getActivity(), "No find Whatsapp App", Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                String packageName = "";

                if ("tg".equals(app)) {
                    packageName = "org.telegram.messenger";
                } else if ("fb".equals(app)) {
                    packageName = "com.facebook.katana";
                }
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // With a package set, the chooser offers only that app; an empty packageName
                // leaves every text-sharing app available.
                if (!StringUtils.isEmpty(packageName)) {
                    share.setPackage(packageName);
                }
                share.putExtra(Intent.EXTRA_TEXT, content);
                share.setType("text/plain");
                SDKWrapper.shared().getActivity().startActivity(Intent.createChooser(share, "Share to"));
            }
        });
    }

    public static String getAppVersion() {
        // Falls back to an empty string when the package lookup throws.
        String versionName = "";
        try {
            Context context = SDKWrapper.shared().getActivity();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }


    public static String deviceId() {
        return DeviceUtil.getAndroidId(SDKWrapper.shared().getActivity());
    }


    public static String getChannel() {
        String channel = "";
        try {
            ApplicationInfo appInfo = SDKWrapper.shared().getActivity().getPackageManager().getApplicationInfo(SDKWrapper.shared().getActivity().getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("CHANNELNAME");
            // Returns "default" when the CHANNELNAME entry is missing or empty, or when the
            // metadata bundle is absent and the lookup throws.
            if (!StringUtils.isEmpty(channel)) {
                Log.i("NativeBridge", "getChannel: " + channel);
                return channel;
            }
        } catch (Exception e) {

        }
        return "default";
    }

    public static String getOSVersion() {
        // Reports the API level, for example "33" on Android 13, not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static void startDeposit(String url, int deposit) {
        // Stores the URL and amount on SDKWrapper and raises the showdpst flag, then leaves
        // immersive mode and switches to portrait.
        SDKWrapper.shared().showdpstUrl = url;
        SDKWrapper.shared().showdpstNum = deposit;
        SDKWrapper.shared().showdpst = true;
        setFullscreen(0);
        setOrientation(2);
    }

    public static void openDeposit(final String url, final int deposit) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // show() runs before showDeposit, so the dialog is already visible when the URL
                // and amount are loaded.
                RechargeDialog dialog = new RechargeDialog(SDKWrapper.shared().getActivity());
                dialog.show();
                dialog.showDeposit(url, deposit);
            }
        });
    }

    public static void gameVibration(int time) {
        Vibrator vibrator = (Vibrator) SDKWrapper.shared().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            // time is in milliseconds; a null Vibrator service skips vibration silently.
            vibrator.vibrate(time);
        }
    }

    /**
     * Runs the upload on the calling thread and reports through platform_upload_img. It sends the
     * escaped img URL from result when code is 200, and an empty string otherwise.
     */
    public static void uploadFile(String url, String appId, String uid, String filePath) {
        try {
            String result = FileUploader.uploadFile(url, appId, uid, filePath, "img");
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("code") == 200) {
                String imgUrl = obj.getJSONObject("result").getString("img");
                jsBridge(String.format("window.NativeAPI.callNative('%s','%s')", "platform_upload_img", escapeJs(imgUrl)));
            } else {
                // A non-200 code becomes an exception so it shares the empty-string reply below
                // with network and JSON failures.
                throw new Exception(obj.getString("msg"));
            }
        } catch (Exception e) {
            jsBridge(String.format("window.NativeAPI.callNative('%s','%s')", "platform_upload_img", ""));
        }
    }

    public static void takePhoto(int fromCapture, int aspectX, int aspectY, int width, int height, int compressSize) {
        Context context = SDKWrapper.shared().getActivity();
        // Each call writes to a new file, image/temp/<current millis>.jpg under the app's external
        // files directory; missing parent folders are created first.
        File file = new File(context.getExternalFilesDir("image"), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(height)
                .setMaxWidth(width)
                .setMaxSize(compressSize)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        // Luban compression caps the image at width, height and compressSize, with reserving the
        // raw image turned off.
        config.enableReserveRaw(false);

        takePhoto.onEnableCompress(config, true);

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The library's own gallery is used only below Android 13.
        builder.setWithOwnGallery(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());

        CropOptions.Builder cBuilder = new CropOptions.Builder();
        cBuilder.setAspectX(aspectX).setAspectY(aspectY);
        cBuilder.setWithOwnCrop(false);
        // fromCapture 0 opens the camera, and any other value picks from documents. Both crop to
        // aspectX:aspectY with the system cropper rather than the library's own.
        if (fromCapture == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cBuilder.create());
        } else {
            takePhoto.onPickFromDocumentsWithCrop(imageUri, cBuilder.create());
        }
    }

    public static void downloadApk(String url) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Below Android 10 (Q) the download waits for storage permission and runs only
                // when nextStep is 1. From Android 10 on it starts at once.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    PermissionBuilder.with(SDKWrapper.shared().getActivity())
                            .storage()
                            .listener(new OnCloseListener() {
                                @Override
                                public void onClose(int nextStep, Object arg1, Object arg2, Object arg3) {
                                    if (nextStep == 1) {
                                        ApkDownloader downloader = new ApkDownloader(SDKWrapper.shared().getActivity());
                                        downloader.download(url);
                                    }
                                }
                            })
                            .start();
                } else {
                    ApkDownloader downloader = new ApkDownloader(SDKWrapper.shared().getActivity());
                    downloader.download(url);
                }
            }
        });
    }

    public static String getGaid() {
        return DeviceUtil.getAdvertisingId();
    }

    public static String getWebViewVersion() {
        String ver = "";
        // From Android 8 (O) the public API names the WebView package. When that is null, or on
        // older versions, the hidden WebViewFactory method is read by reflection, and any failure
        // gives an empty string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info != null) {
                return info.versionName;
            }
        }

        try {
            Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Method method = webViewFactoryClass.getDeclaredMethod("getWebViewVersion");
            method.setAccessible(true);
            ver = (String) method.invoke(null);
        } catch (Exception e) {

        }
        return ver;
    }

    public static String getFCMToken() {
        // Reads the value kept under "firebase_token" in PreferenceStore; this method does not ask
        // Firebase for a token.
        return PreferenceStore.getString(SDKWrapper.shared().getActivity(), "firebase_token");
    }

    public static void toApplicationDetails() {
        final Activity appCtx = SDKWrapper.shared().getActivity();
        Uri packageURI = Uri.parse("package:" + appCtx.getPackageName());
        // Opens the system settings page for this app, where the user can change its permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        appCtx.startActivity(intent);
    }

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void jsBridge(final String script) {
        // Scripts are posted to the Cocos game thread because callers run on the main, SDK and
        // worker threads, and JavaScript evaluation has to happen on the game thread.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void getAddressInfo() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PermissionBuilder.with(SDKWrapper.shared().getActivity())
                        .location()
                        .listener(new OnCloseListener() {
                            @Override
                            public void onClose(int nextStep, Object arg1, Object arg2, Object arg3) {
                                // Only nextStep 1 starts a location request; any other value
                                // reports platform_address_info_error with an empty message.
                                if (nextStep == 1) {
                                    DeviceUtil.requestLocation(new LocationCallback<LocationInfo>() {
                                        @Override
                                        public void onProvidersUnavailable() {
                                            // Reports that no location provider is available, with
                                            // no argument.
                                            jsBridge(String.format("window.NativeAPI.callNative('%s')", "platform_address_providers"));
                                        }

                                        @Override
                                        public void onResult(LocationInfo info) {
                                            try {
                                                // The location JSON is URL-encoded rather than
                                                // escaped, so quotes inside it cannot break the
                                                // single-quoted argument. An encoding failure falls
                                                // back to the providers event.
                                                jsBridge(String.format("window.NativeAPI.callNative('%s','%s')", "platform_address_info", URLEncoder.encode(info.toJson(), "UTF-8")));
                                            } catch (Exception e) {
                                                jsBridge(String.format("window.NativeAPI.callNative('%s')", "platform_address_providers"));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable err) {
                                            // err.getMessage() may be null, which escapeJs turns
                                            // into the text "null".
                                            jsBridge(String.format("window.NativeAPI.callNative('%s','%s')", "platform_address_info_error", escapeJs(err.getMessage())));
                                        }
                                    });
                                } else {
                                    jsBridge(String.format("window.NativeAPI.callNative('%s','%s')", "platform_address_info_error", ""));
                                }
                            }
                        })
                        .start();
            }
        });
    }

}
