package com.freshchat.consumer.sdk.a;

import android.view.View;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

/**
 * Click on a single-select row: reports the fragment with the adapter's channel id.
 */
class ae implements View.OnClickListener {
    final ad kb;
    final MessageFragment ka;

    ae(ad adapter, MessageFragment fragment) {
        this.kb = adapter;
        this.ka = fragment;
    }

    @Override
    public void onClick(View view) {
        kb.jS.a((QuickReplyButtonFragment) ka, kb.a);
    }
}
