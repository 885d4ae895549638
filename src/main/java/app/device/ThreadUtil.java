package app.device;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /** Runs at once on the main thread, else posts there. */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
