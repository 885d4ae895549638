/*
 * When the messaging token is refreshed, saves it under "firebase_token" with PreferenceStore,
 * using the activity held by SDKWrapper. It then forwards the token to the JavaScript layer as a
 * platform_get_fcm_token call.
 */
package com.cocos.service;

import androidx.annotation.NonNull;

import com.cocos.bridge.NativeBridge;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.device.PreferenceStore;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        PreferenceStore.putString(SDKWrapper.shared().getActivity(), "firebase_token", token);
        NativeBridge.jsBridge(String.format("window.NativeAPI.callNative('%s','%s')",
                "platform_get_fcm_token",
                token));
    }
}
