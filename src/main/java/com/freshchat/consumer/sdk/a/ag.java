package com.freshchat.consumer.sdk.a;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click on a multi-select quick-reply row: toggles it through the adapter.
 */
class ag implements View.OnClickListener {
    final ad adapter;
    final ad.e_2 holder;
    final CheckBox checkBox;

    ag(ad adapter, ad.e_2 holder, CheckBox checkBox) {
        this.adapter = adapter;
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Holder and checkBox are captured at construction and passed unchanged on every click.
        adapter.toggle(holder, checkBox);
    }
}
