/*
 * Handles checkbox changes for the multi-select QuickReplyButtonFragment rows of ad. Checking adds
 * the fragment to both selection lists, marks the row and tells the updater with shouldSelectAll
 * true. Unchecking unmarks the row, drops every equal entry from selectedQuickReplies and tells
 * the updater with shouldRemove true. Both paths pass adapter.selectedFragments and the changed
 * fragment.
 */
package com.freshchat.consumer.sdk.a;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

class af implements CompoundButton.OnCheckedChangeListener {
    final MessageFragment fragment;
    final ad.e_2 holder;
    final ad adapter;
    af(ad adapter, MessageFragment fragment, ad.e_2 holder) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.selectedQuickReplies.add((QuickReplyButtonFragment) fragment);
            adapter.selectedFragments.add(fragment);
            holder.itemLayout.setSelected(true);
            adapter.listUpdater.a(adapter.selectedFragments, fragment, true, false);
        } else {
            holder.itemLayout.setSelected(false);
            for (int i = 0; i < adapter.selectedQuickReplies.size(); i++) {
                QuickReplyButtonFragment qrFragment = adapter.selectedQuickReplies.get(i);
                // Stepping back after a removal keeps the next element from being skipped when the
                // list shifts left. selectedFragments is not changed on uncheck.
                if (qrFragment.equals(fragment)) {
                    // remove(Object) drops the first equal element, which is the one at i because
                    // earlier matches are already gone. For example, removing X from [X, Y, X]
                    // takes two removals and leaves [Y].
                    adapter.selectedQuickReplies.remove(adapter.selectedQuickReplies.get(i));
                    i--;
                }
            }
            adapter.listUpdater.a(adapter.selectedFragments, fragment, false, true);
        }
    }
}
