/*
 * Handles checkbox changes for the MultiSelectCheckedButtonFragment rows of ad. It keeps the
 * fragment's own selected flag in step with the box, which ad.onBindViewHolder reads back when the
 * row is recycled. After each change it reports the store's fC list to the updater.
 */
package com.freshchat.consumer.sdk.a;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

class ah implements CompoundButton.OnCheckedChangeListener {
    final MessageFragment fragment;
    final ad.e_2 holder;
    final ad adapter;

    ah(ad adapter, MessageFragment fragment, ad.e_2 holder) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On check, the fragment is flagged, passed to the store's b and its row marked. The
        // updater then gets the store list with all three flags false.
        if (isChecked) {
            ((MultiSelectCheckedButtonFragment) fragment).setSelected(true);
            com.freshchat.consumer.sdk.b.j_2.fA().b((MultiSelectCheckedButtonFragment) fragment);
            holder.itemLayout.setSelected(true);
            adapter.listUpdater.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), fragment, false, false, false);
        } else {
            // On uncheck, the row and the flag are cleared before the store is walked, and every
            // element equal to the fragment is passed to the store's c.
            holder.itemLayout.setSelected(false);
            ((MultiSelectCheckedButtonFragment) fragment).setSelected(false);

            // The list is fetched again on each pass, so every removal is reflected in the loop
            // bound; stepping back after a removal keeps the next element from being skipped.
            for (int i = 0; i < com.freshchat.consumer.sdk.b.j_2.fA().fC().size(); i++) {
                MultiSelectCheckedButtonFragment messageFragment = com.freshchat.consumer.sdk.b.j_2.fA().fC().get(i);
                if (messageFragment != null && messageFragment.equals(fragment)) {
                    com.freshchat.consumer.sdk.b.j_2.fA().c(messageFragment);
                    i--;
                }
            }
            // isFromCheckedChange is true here, while the checked path above and ad.dF both pass
            // false.
            adapter.listUpdater.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), fragment, false, false, true);
        }
    }
}
