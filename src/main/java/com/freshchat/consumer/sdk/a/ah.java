package com.freshchat.consumer.sdk.a;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

/**
 * Checked-change listener for multi-select rows; it updates the fragment's flag and the shared
 * store.
 */
class ah implements CompoundButton.OnCheckedChangeListener {
    final MessageFragment ka;
    final ad.e_2 kc;
    final ad kb;

    ah(ad adapter, MessageFragment fragment, ad.e_2 holder) {
        this.kb = adapter;
        this.ka = fragment;
        this.kc = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The fragment's flag is set before it goes into the store, so the store holds it already
        // marked selected.
        if (isChecked) {
            ((MultiSelectCheckedButtonFragment) ka).setSelected(true);
            com.freshchat.consumer.sdk.b.j_2.fA().b((MultiSelectCheckedButtonFragment) ka);
            kc.kk.setSelected(true);
            kb.jV.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), ka, false, false, false);
        } else {
            kc.kk.setSelected(false);
            ((MultiSelectCheckedButtonFragment) ka).setSelected(false);

            // The list is fetched again on each pass, so every removal is reflected in the loop
            // bound; stepping back after a removal keeps the next element from being skipped.
            for (int i = 0; i < com.freshchat.consumer.sdk.b.j_2.fA().fC().size(); i++) {
                MultiSelectCheckedButtonFragment messageFragment = com.freshchat.consumer.sdk.b.j_2.fA().fC().get(i);
                if (messageFragment != null && messageFragment.equals(ka)) {
                    com.freshchat.consumer.sdk.b.j_2.fA().c(messageFragment);
                    i--;
                }
            }
            // The final true marks this update as coming from a checkbox change.
            kb.jV.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), ka, false, false, true);
        }
    }
}
