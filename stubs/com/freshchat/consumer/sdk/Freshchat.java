// Replacement for the Freshchat support-chat SDK, which can't be had here: no server, no chat
// screens. It keeps the user, the user's properties and the messages sent on this device, logs
// the screens asked for, and counts the messages not yet seen as unread.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Freshchat {
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    public FreshchatConfig config;
    public FreshchatUser user = new FreshchatUser();
    public final Map<String, String> userProperties = new HashMap<>();
    public final List<FreshchatMessage> messages = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();

    /**
     * The context is ignored here; a single instance is made on the first call and kept.
     */
    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        Log.i(TAG, "init " + config.appId);
    }

    private void checkInit(String method) throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException(method + " called before init");
        }
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInit("identifyUser");
        user.externalId = externalId;
        user.restoreId = restoreId;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit("setUser");
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInit("setUserProperties");
        userProperties.putAll(properties);
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.userProperties.clear();
    }

    /**
     * Unlike the SDK, this sends nothing; the message is only kept and logged.
     */
    public static void sendMessage(Context context, FreshchatMessage message) {
        getInstance(context).messages.add(message);
        Log.i(TAG, "message to " + message.tag + ": " + message.message);
    }

    /**
     * Unlike the SDK, this opens no screen; it only records the request and marks every kept
     * message as seen.
     */
    public static void showConversations(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.show("conversations");
        for (FreshchatMessage message : freshchat.messages) {
            message.seen = true;
        }
    }

    public static void showFAQs(Context context, FaqOptions options) {
        getInstance(context).show("faqs " + options);
    }

    private void show(String screen) {
        screens.add(screen);
        Log.i(TAG, "show " + screen);
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        getUnreadCountAsync(callback, null);
    }

    /** Counts the messages not yet seen, within the given tags when there are tags. */
    public void getUnreadCountAsync(UnreadCountCallback callback, List<String> tags) {
        int count = 0;
        for (FreshchatMessage message : messages) {
            if (!message.seen && (tags == null || tags.isEmpty() || tags.contains(message.tag))) {
                count++;
            }
        }
        // Calls back before returning, on the calling thread, not later as the SDK does.
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
    }
}
