/*
 * Connects the game to the Adjust attribution SDK. init reads an encoded app token from the
 * manifest metadata, decodes it and starts Adjust in production mode, the lifecycle methods
 * forward pause and resume, and sendEvent tracks events with optional revenue.
 */
package com.cocos.bridge;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.cocos.service.SDKWrapper;

import app.device.StringDecoder;
import app.device.StringUtils;

public class AdjustBridge {

    /**
     * Returns the raw, still-encoded value of the "ADJT" metadata entry, or an empty string when
     * the lookup throws, for example when the manifest has no metadata bundle.
     */
    public static String getAdjustToken() {
        String token = "";
        try {
            ApplicationInfo appInfo = SDKWrapper.shared().getActivity().getPackageManager().getApplicationInfo(SDKWrapper.shared().getActivity().getPackageName(), PackageManager.GET_META_DATA);
            token = appInfo.metaData.getString("ADJT");
        } catch (Exception e) {
        }
        return token;
    }

    public static void init() {
        String token = getAdjustToken();
        // The token goes through StringDecoder only at this point, and an empty value skips Adjust
        // setup entirely.
        if (!StringUtils.isEmpty(token)) {
            AdjustConfig config = new AdjustConfig(SDKWrapper.shared().getActivity(), StringDecoder.decode(token), "production");
            Adjust.onCreate(config);
        }
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void sendEvent(String eventToken, String currency, String revenue) {
        try {
            if (!StringUtils.isEmpty(eventToken)) {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                // Revenue is attached only when both strings are non-empty. A revenue such as
                // "abc" makes parseDouble throw, the catch swallows it, and the event is not
                // tracked at all.
                if (!StringUtils.isEmpty(currency) && !StringUtils.isEmpty(revenue)) {
                    adjustEvent.setRevenue(Double.parseDouble(revenue), currency);
                }
                Adjust.trackEvent(adjustEvent);
            }
        } catch (Exception e) {
        }
    }
}
