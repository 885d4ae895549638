package com.freshchat.consumer.sdk.a;

import android.view.View;

/**
 * Click on a quick-reply button: hands the full label to the adapter's listener.
 */
class ac implements View.OnClickListener {
    final ab adapter;
    final String label;

    ac(ab adapter, String label) {
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        // Runs on the main thread, as all view click callbacks do.
        adapter.clickListener.h(label);
    }
}
