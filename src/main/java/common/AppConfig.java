/*
 * Looks up string meta-data of the app's own package through the activity held by SDKWrapper. A
 * missing key, a missing meta-data bundle or an uninitialised SDKWrapper all give "", because the
 * resulting null or exception is caught.
 */
package common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cocos.service.SDKWrapper;

/**
 * The app's id and signing key, read from the manifest's meta-data; "" when unset.
 */
public class AppConfig {

    public static String getAppId() {
        return metaData("APP_ID");
    }

    public static String getSignKey() {
        return metaData("SIGN_KEY");
    }

    private static String metaData(String name) {
        try {
            Activity activity = SDKWrapper.shared().getActivity();
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String value = appInfo.metaData.getString(name);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
