package com.cocos.service;

import android.app.Activity;

/**
 * Holds the running activity for the bridges, and what startDeposit hands over to AppActivity.
 */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    /**
     * Null until init, then the last activity passed to init.
     */
    private Activity activity;
    public String showdpstUrl;
    public int showdpstNum;
    /**
     * Read and cleared by AppActivity once the screen turns to portrait.
     */
    public boolean showdpst;

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
