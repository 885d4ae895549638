package com.freshchat.consumer.sdk.a;

import android.view.View;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

/**
 * Click on a single-select row: reports the fragment with the adapter's channel id.
 */
class ae implements View.OnClickListener {
    final ad adapter;
    final MessageFragment fragment;

    ae(ad adapter, MessageFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if this fragment is not a QuickReplyButtonFragment.
        adapter.selectionListener.a((QuickReplyButtonFragment) fragment, adapter.channelId);
    }
}
