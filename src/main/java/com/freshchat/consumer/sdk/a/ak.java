package com.freshchat.consumer.sdk.a;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;

import java.util.Comparator;

/**
 * Orders selected fragments by their position in the adapter's fragment list.
 */
class ak implements Comparator<MessageFragment> {
    final ad adapter;

    ak(ad adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(MessageFragment first, MessageFragment second) {
        // indexOf gives -1 for fragments missing from the list, so they sort before every listed
        // one.
        return Integer.compare(adapter.fragments.indexOf(first), adapter.fragments.indexOf(second));
    }
}
