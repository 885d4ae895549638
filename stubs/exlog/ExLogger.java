// Stand-in for the event-logging and attribution SDK: it sends nothing anywhere; it keeps each
// call with its arguments, in order, and writes it to the log.
package exlog;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExLogger {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(String name, String... args) {
        String call = name + Arrays.toString(args);
        calls.add(call);
        Log.i("ExLogger", call);
    }

    public static void init(String appId, String payload) {
        record("init", appId, payload);
    }

    public static void logEvent(String eventName, String openId, String gaId) {
        record("logEvent", eventName, openId, gaId);
    }

    public static void customEvent(String eventName, String openId, String gaId, String name) {
        record("customEvent", eventName, openId, gaId, name);
    }

    public static void installEvent(String accountId, String serialId, String sharePayload, String clickPayload) {
        record("installEvent", accountId, serialId, sharePayload, clickPayload);
    }

    public static void orderEvent(String eventName, String openId, String gaId, String productId, String coin, String additionalInfo) {
        record("orderEvent", eventName, openId, gaId, productId, coin, additionalInfo);
    }
}
