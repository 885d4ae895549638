package com.freshchat.consumer.sdk.a;

import android.widget.CheckBox;

/**
 * Click on a multi-select checked-button row: toggles it the same way as {@link ag}.
 */
class ai extends ag {

    /**
     * Adds no behaviour; clicks go through ag's onClick.
     */
    ai(ad adapter, ad.e_2 holder, CheckBox checkBox) {
        super(adapter, holder, checkBox);
    }
}
