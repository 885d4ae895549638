// Replacement for the Freshchat SDK's quick-reply binder.
package com.freshchat.consumer.sdk.l;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

public class z_2 {
    private QuickReplyButtonFragment fragment;

    public z_2(Context context) {
    }

    public void b(QuickReplyButtonFragment fragment) {
        this.fragment = fragment;
    }

    /** The bound fragment's label. */
    public String mr() {
        return fragment.getLabel();
    }
}
