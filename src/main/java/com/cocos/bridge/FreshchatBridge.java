/*
 * Exposes the Freshchat support-chat SDK to the game's script layer. Every method fetches the
 * current activity from SDKWrapper. init, sendMessage and showConversations post their work to the
 * main thread and swallow failures. The rest run on the caller's thread and let JSONException or
 * MethodNotAllowedException reach the caller. Input arrives as JSON strings that are unpacked into
 * lists or maps, and the unread count comes back asynchronously by evaluating a callNative script
 * through NativeBridge.jsBridge.
 */
package com.cocos.bridge;

import android.app.Activity;

import com.cocos.service.SDKWrapper;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ThreadUtil;

public class FreshchatBridge {

    /**
     * tags is either null, giving the total unread count, or a JSON array string such as
     * ["billing","kyc"]. Its elements are turned into strings to restrict the count to those tags.
     * Malformed JSON throws JSONException before any request is made.
     */
    public static void getUnreadCount(String tags) throws JSONException {
        Activity activity = SDKWrapper.shared().getActivity();
        if (tags == null) {
            Freshchat.getInstance(activity).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int count) {
                    // status is not checked. Whatever count arrives is sent as event
                    // platform_fresh_chat_unread with the number as a quoted string, for example
                    // '3'.
                    String script = String.format(Locale.getDefault(), "window.NativeAPI.callNative('%s','%d')", "platform_fresh_chat_unread", count);
                    NativeBridge.jsBridge(script);
                }
            });
        } else {
            JSONArray ary = new JSONArray(tags);
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < ary.length(); i++) {
                stringList.add(ary.get(i).toString());
            }
            Freshchat.getInstance(activity).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus status, int count) {
                    String script = String.format(Locale.getDefault(), "window.NativeAPI.callNative('%s','%d')", "platform_fresh_chat_unread", count);
                    NativeBridge.jsBridge(script);
                }
            }, stringList);
        }
    }


    public static void identifyUser(String userId) throws MethodNotAllowedException {
        Activity activity = SDKWrapper.shared().getActivity();
        // Only the external user ID is passed; the second argument is left null.
        Freshchat.getInstance(activity).identifyUser(userId, null);
    }

    public static void init(String appId, String appKey) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = SDKWrapper.shared().getActivity();
                    // Camera capture is turned off and gallery attachments are turned on for the
                    // chat screen. Failures during init are swallowed, leaving no signal to the
                    // caller.
                    FreshchatConfig freshchatConfig = new FreshchatConfig(appId, appKey);
                    freshchatConfig.setCameraCaptureEnabled(false);
                    freshchatConfig.setGallerySelectionEnabled(true);
                    freshchatConfig.setResponseExpectationEnabled(true);
                    Freshchat.getInstance(activity).init(freshchatConfig);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void resetUserInfo() {
        Activity activity = SDKWrapper.shared().getActivity();
        Freshchat.resetUser(activity);
    }


    public static void sendMessage(final String tag, final String message) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = SDKWrapper.shared().getActivity();
                    // tag and message are final so the runnable can read them after this method
                    // has returned; the message is sent through the static API on the main thread.
                    Freshchat.sendMessage(activity, new FreshchatMessage().setTag(tag).setMessage(message));
                } catch (Exception e) {
                }
            }
        });
    }

    public static void setUserInfo(String userName, String email, String phone) throws MethodNotAllowedException {
        Activity activity = SDKWrapper.shared().getActivity();
        FreshchatUser freshchatUser = Freshchat.getInstance(activity).getUser();
        // The phone number is always paired with this fixed calling code, so phone should hold
        // only the local number; for example "9876543210" is stored with code +91.
        String countryCode = "+91";
        freshchatUser
                .setFirstName(userName)
                .setEmail(email)
                .setPhone(countryCode, phone);
        // The changed user object is written back with setUser, which may throw
        // MethodNotAllowedException to the caller.
        Freshchat.getInstance(activity).setUser(freshchatUser);

    }

    public static void setUserProperties(String properties) throws MethodNotAllowedException, JSONException {
        Activity activity = SDKWrapper.shared().getActivity();
        JSONObject conversationPropertiesJson = new JSONObject(properties);
        Map<String, String> conversationPropertiesMap = new HashMap<>();
        for (Iterator<String> iter = conversationPropertiesJson.keys(); iter.hasNext(); ) {
            String key = iter.next();
            // getString coerces non-string values, so {"vip":3,"paid":true} yields the map entries
            // vip="3" and paid="true".
            String value = conversationPropertiesJson.getString(key);
            conversationPropertiesMap.put(key, value);
        }
        Freshchat.getInstance(activity).setUserProperties(conversationPropertiesMap);
    }


    public static void showConversations() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = SDKWrapper.shared().getActivity();
                    Freshchat.showConversations(activity);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A null filter shows the FAQ screen with the default options. Otherwise filter is a JSON
     * object whose optional title keys switch on the category, article and contact-us tag filters.
     */
    public static void showFAQs(String filter) throws JSONException {
        Activity activity = SDKWrapper.shared().getActivity();
        if (filter == null) {
            Freshchat.showFAQs(activity, new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true));
        } else {
            JSONObject obj = new JSONObject(filter);
            FaqOptions faqOptions = new FaqOptions()
                    .showFaqCategoriesAsGrid(true)
                    .showContactUsOnAppBar(true)
                    .showContactUsOnFaqScreens(true)
                    .showContactUsOnFaqNotHelpful(true);
            // The presence of a *_title key decides whether a filter is applied, but its tags come
            // from the matching *_tags key. A title without tags makes getJSONArray throw
            // JSONException, and no FAQ screen opens.
            if (obj.has("category_title")) {
                JSONArray ary = obj.getJSONArray("category_tags");
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < ary.length(); i++) {
                    stringList.add(ary.get(i).toString());
                }
                // For example {"category_title":"Payments","category_tags":["pay"]} limits
                // categories to those tagged pay and gives the filtered view the title Payments.
                faqOptions = faqOptions.filterByTags(stringList, obj.getString("category_title"), FaqOptions.FilterType.CATEGORY);
            }
            if (obj.has("article_title")) {
                JSONArray ary = obj.getJSONArray("article_tags");
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < ary.length(); i++) {
                    stringList.add(ary.get(i).toString());
                }
                faqOptions = faqOptions.filterByTags(stringList, obj.getString("article_title"), FaqOptions.FilterType.ARTICLE);
            }
            if (obj.has("contact_title")) {
                JSONArray ary = obj.getJSONArray("contact_tags");
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < ary.length(); i++) {
                    stringList.add(ary.get(i).toString());
                }
                // Contact-us tags are applied separately from the FAQ filters and take their own
                // title.
                faqOptions = faqOptions.filterContactUsByTags(stringList, obj.getString("contact_title"));
            }
            Freshchat.showFAQs(activity, faqOptions);

        }

    }

}
