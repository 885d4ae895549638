/*
 * Tracks how many activities are started so the app's move to and from the foreground can be
 * reported to the JavaScript layer through NativeBridge.jsBridge. Only the edges of the counter
 * matter. Going from 0 to 1 sends platform_onresume with the seconds spent in the background.
 * Going from 1 to 0 records the stop time and sends platform_onPause.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cocos.bridge.NativeBridge;

import java.util.Locale;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private int numStarted = 0;
    private long onActivityStoppedTime = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When moving between activities, the next one starts before the previous one stops, so
        // only a real return from the background reaches this branch. Whole seconds are reported:
        // a stop 90500 ms earlier gives 90, and with no earlier stop it gives 0.
        if (numStarted == 0) {
            // app started or resumed
            long duration = onActivityStoppedTime == 0 ? 0 : (System.currentTimeMillis() - onActivityStoppedTime) / 1000;
            NativeBridge.jsBridge(String.format(Locale.getDefault(), "window.NativeAPI.callNative('%s','%d')",
                    "platform_onresume", duration));
        }
        numStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrement first, so the last visible activity stopping brings the count to exactly 0.
        numStarted--;
        if (numStarted == 0) {
            // app stopped or paused
            onActivityStoppedTime = System.currentTimeMillis();
            NativeBridge.jsBridge(String.format(Locale.getDefault(), "window.NativeAPI.callNative('%s')",
                    "platform_onPause"));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
