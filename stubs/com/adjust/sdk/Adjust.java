// Stand-in for the Adjust attribution SDK: it sends nothing anywhere; it keeps the config it was
// started with, whether it is resumed, and each tracked event, and logs them.
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final String TAG = "Adjust";
    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "started with token " + config.appToken + " in " + config.environment);
    }

    public static void onResume() {
        resumed = true;
        Log.i(TAG, "resumed");
    }

    public static void onPause() {
        resumed = false;
        Log.i(TAG, "paused");
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i(TAG, "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency);
    }
}
