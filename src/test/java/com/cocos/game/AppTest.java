/*
 * Before each test, marks the credential system service unavailable, clears the recorded scripts,
 * and runs the activity through Robolectric's full setup of create, start and resume. Subclasses
 * then use the shared controller and activity along with helpers that read the recorded scripts
 * and drive the main looper.
 */
package com.cocos.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts AppActivity as the device would, with the engine stand-in's scripts cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        ShadowServiceManager.setServiceAvailability("credential", false);
        CocosJavascriptJavaBridge.scripts.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    protected static List<String> scripts() {
        return CocosJavascriptJavaBridge.scripts;
    }

    protected static String lastScript() {
        // Returns null rather than throwing when nothing has been recorded.
        return scripts().isEmpty() ? null : scripts().get(scripts().size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until background work has made the condition true. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Checks every 20 ms for up to 10 seconds, idling the main looper between checks so that
        // work posted back from other threads can run. Once the deadline passes, the test fails.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
        }
    }
}
