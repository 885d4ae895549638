// Replacement for the Freshchat SDK's text helpers.
package com.freshchat.consumer.sdk.util;

import android.text.Html;

public class ds {

    /** The text with its HTML markup rendered. */
    public static CharSequence a(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Null or blank. */
    public static boolean c(String text) {
        return text == null || text.trim().isEmpty();
    }
}
