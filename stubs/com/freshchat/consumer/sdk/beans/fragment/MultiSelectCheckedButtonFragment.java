// Replacement for the Freshchat SDK's multi-select option, holding its parts by section.
package com.freshchat.consumer.sdk.beans.fragment;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MultiSelectCheckedButtonFragment extends MessageFragment {
    private final Map<SectionKey, List<MessageFragment>> sections = new EnumMap<>(SectionKey.class);
    private boolean selected;

    public MultiSelectCheckedButtonFragment(List<MessageFragment> callbackButtons) {
        sections.put(SectionKey.BUTTON_CALLBACK, callbackButtons);
    }

    public List<MessageFragment> getFragmentsForSection(SectionKey key) {
        return sections.get(key);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
