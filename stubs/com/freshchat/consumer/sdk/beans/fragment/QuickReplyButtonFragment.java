// Replacement for the Freshchat SDK's quick-reply button.
package com.freshchat.consumer.sdk.beans.fragment;

public class QuickReplyButtonFragment extends MessageFragment {
    private final String label;
    private boolean selected;

    public QuickReplyButtonFragment(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
