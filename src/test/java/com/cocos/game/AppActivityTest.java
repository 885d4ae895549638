/*
 * Checks that starting the activity registers it with SDKWrapper, and that a script passed to
 * jsBridge reaches the engine bridge unchanged.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cocos.bridge.NativeBridge;
import com.cocos.service.SDKWrapper;

import org.junit.Test;

public class AppActivityTest extends AppTest {

    @Test
    public void startHoldsTheActivityAndScriptsReachTheEngine() {
        assertSame(activity, SDKWrapper.shared().getActivity());
        NativeBridge.jsBridge("window.NativeAPI.callNative('ping')");
        assertEquals("window.NativeAPI.callNative('ping')", lastScript());
    }
}
