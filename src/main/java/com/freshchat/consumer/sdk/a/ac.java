package com.freshchat.consumer.sdk.a;

import android.view.View;

/**
 * Click on a quick-reply button: hands the full label to the adapter's listener.
 */
class ac implements View.OnClickListener {
    final ab jN;
    final String jO;

    ac(ab adapter, String label) {
        this.jN = adapter;
        this.jO = label;
    }

    @Override
    public void onClick(View view) {
        jN.jM.h(jO);
    }
}
