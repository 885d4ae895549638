// The Cocos engine's other part, stood in: starts AppActivity under Robolectric, then reads lines
// such as `NativeBridge.shareApp tg "hi there"` from standard input and calls that public static
// method of com.cocos.bridge (or of a fully named class) as the game's script would, printing what
// it returned; each script that reaches the engine prints itself, and what the device then shows
// (a started activity, a toast, a dialog) is printed after it. When the activity asks for another
// orientation, the stood-in device turns. It ends at end of input.
package com.cocos.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Console {
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Console.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        ShadowServiceManager.setServiceAvailability("credential", false);
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            try {
                Object result = call(words.get(0), words.subList(1, words.size()));
                if (result != null) {
                    System.out.println("=> " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e.getMessage());
            }
            settle(controller);
        }
        settle(controller);
    }

    private static Object call(String name, List<String> args) throws Exception {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("write Class.method, e.g. NativeBridge.getOSVersion");
        }
        String className = name.substring(0, dot);
        Class<?> type = Class.forName(className.contains(".") ? className : "com.cocos.bridge." + className);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name.substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.size()) {
                Class<?>[] params = method.getParameterTypes();
                Object[] values = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    String arg = args.get(i);
                    values[i] = params[i] == int.class ? Integer.parseInt(arg)
                            : params[i] == boolean.class ? Boolean.parseBoolean(arg)
                            : "null".equals(arg) ? null : arg;
                }
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Dialog shownDialog;
    private static int toasts;

    /** Lets posted and background work finish, turns the device when the activity asked, and tells what it shows. */
    private static void settle(ActivityController<AppActivity> controller) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int requested = controller.get().getRequestedOrientation();
            int current = controller.get().getResources().getConfiguration().orientation;
            if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && current != Configuration.ORIENTATION_PORTRAIT
                    || requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && current != Configuration.ORIENTATION_LANDSCAPE) {
                RuntimeEnvironment.setQualifiers(requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "+port" : "+land");
                controller.configurationChange();
            }
            Thread.sleep(50);
        }
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            System.out.println("[device] started " + started);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[device] toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() != shownDialog) {
            shownDialog = ShadowDialog.getLatestDialog();
            System.out.println("[device] dialog " + shownDialog.getClass().getSimpleName() + " shown");
        }
    }
}
