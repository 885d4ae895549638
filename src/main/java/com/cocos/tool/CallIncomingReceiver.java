/*
 * Turns phone state broadcasts into a CallState and reports it to the JavaScript side through
 * NativeBridge. A ringing phone maps to INCOMING_CALL and an off-hook phone to DIALING_OUT. Idle,
 * missing or unknown states, and any other action, keep the IDLE default.
 */
package com.cocos.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cocos.bridge.NativeBridge;

import java.util.Locale;

public class CallIncomingReceiver extends BroadcastReceiver {

    public  enum CallState {IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN}

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            CallState state = CallState.IDLE;
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                    state = CallState.INCOMING_CALL;

                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                    state = CallState.DIALING_OUT;
                }
            }

            // For a ringing phone the string becomes
            // window.NativeAPI.callNative('platform_call_state', 'INCOMING_CALL'). Any exception
            // is caught and dropped, so a failing broadcast sends nothing.
            String jsonCallState = String.format(Locale.getDefault(), "window.NativeAPI.callNative('%s', '%s')", "platform_call_state",state.toString());
            NativeBridge.jsBridge(jsonCallState);
        } catch (Exception e) {

        }
    }
}
