// Replacement for the Freshchat SDK's collection helpers.
package com.freshchat.consumer.sdk.util;

import java.util.Collection;

public class w_2 {

    /** The collection has items. */
    public static boolean a(Collection<?> collection) {
        return !e(collection);
    }

    /** Its size, 0 for null. */
    public static int b(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Null or empty. */
    public static boolean e(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
