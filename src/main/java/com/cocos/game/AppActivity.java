/*
 * Main activity that wires platform callbacks into the app's helpers. It registers itself with
 * SDKWrapper first, forwards resume and pause to AdjustBridge, and passes permission results to
 * PermissionBuilder. After a configuration change it refreshes DensityUtil's screen width and,
 * once in portrait, opens a pending deposit.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.bridge.AdjustBridge;
import com.cocos.bridge.NativeBridge;
import com.cocos.service.SDKWrapper;

import org.devio.takephoto.app.TakePhotoImpl;

import display.DensityUtil;
import permission.PermissionBuilder;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since DeviceUtil, AppConfig and other helpers read the activity from
        // SDKWrapper.
        SDKWrapper.shared().init(this);
        getApplication().registerActivityLifecycleCallbacks(new AppLifecycleHandler());
        AdjustBridge.init();
        NativeBridge.initTakPhoto(new TakePhotoImpl(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdjustBridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdjustBridge.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionBuilder's listeners would never hear the outcome of a
        // request.
        PermissionBuilder.onRequestPermissionsResult(requestCode, grantResults);
    }

    /** The deposit that startDeposit asked for opens once the screen has turned to portrait. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Kept current here because DensityUtil's static width is otherwise set only once, when
        // its class loads.
        DensityUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;
        SDKWrapper wrapper = SDKWrapper.shared();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && wrapper.showdpst) {
            // The flag is cleared before opening, so the deposit opens only once even if the
            // screen turns to portrait again.
            wrapper.showdpst = false;
            NativeBridge.openDeposit(wrapper.showdpstUrl, wrapper.showdpstNum);
        }
    }
}
