package com.freshchat.consumer.sdk.a;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;

import java.util.Comparator;

/**
 * Orders selected fragments by their position in the adapter's fragment list.
 */
class ak implements Comparator<MessageFragment> {
    final ad kb;

    ak(ad adapter) {
        this.kb = adapter;
    }

    @Override
    public int compare(MessageFragment first, MessageFragment second) {
        return Integer.compare(kb.dD.indexOf(first), kb.dD.indexOf(second));
    }
}
