// Replacement for the Freshchat SDK's view helpers.
package com.freshchat.consumer.sdk.b;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class o_2 {

    /** Hides the check box. */
    public static void d(CheckBox checkBox) {
        checkBox.setVisibility(View.GONE);
    }

    /** Applies the text appearance that the theme's attribute names. */
    public static void a(Context context, TextView textView, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            TextViewCompat.setTextAppearance(textView, value.resourceId);
        }
    }
}
