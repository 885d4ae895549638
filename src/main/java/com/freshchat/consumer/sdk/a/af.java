package com.freshchat.consumer.sdk.a;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

/**
 * Keeps the adapter's quick-reply selection lists in step with one row's checkbox.
 */
class af implements CompoundButton.OnCheckedChangeListener {
    final MessageFragment ka;
    final ad.e_2 kc;
    final ad kb;
    af(ad adapter, MessageFragment fragment, ad.e_2 holder) {
        this.kb = adapter;
        this.ka = fragment;
        this.kc = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // There is no duplicate check, so checking the same fragment twice adds it twice.
        if (isChecked) {
            kb.jW.add((QuickReplyButtonFragment) ka);
            kb.jR.add(ka);
            kc.kk.setSelected(true);
            kb.jV.a(kb.jR, ka, true, false);
        } else {
            kc.kk.setSelected(false);
            for (int i = 0; i < kb.jW.size(); i++) {
                QuickReplyButtonFragment qrFragment = kb.jW.get(i);
                // Stepping back after a removal keeps the next element from being skipped when the
                // list shifts left. jR is not changed on uncheck.
                if (qrFragment.equals(ka)) {
                    kb.jW.remove(kb.jW.get(i));
                    i--;
                }
            }
            kb.jV.a(kb.jR, ka, false, true);
        }
    }
}
