package com.freshchat.consumer.sdk.a;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click on a multi-select quick-reply row: toggles it through the adapter.
 */
class ag implements View.OnClickListener {
    final ad kb;
    final ad.e_2 kc;
    final CheckBox kd;

    ag(ad adapter, ad.e_2 holder, CheckBox checkBox) {
        this.kb = adapter;
        this.kc = holder;
        this.kd = checkBox;
    }

    @Override
    public void onClick(View view) {
        kb.a(kc, kd);
    }
}
