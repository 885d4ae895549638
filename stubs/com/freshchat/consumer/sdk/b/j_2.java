// Replacement for the Freshchat SDK's shared store of checked multi-select options.
package com.freshchat.consumer.sdk.b;

import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    private static final j_2 instance = new j_2();
    private final List<MultiSelectCheckedButtonFragment> fragments = new ArrayList<>();

    public static j_2 fA() {
        return instance;
    }

    public List<MultiSelectCheckedButtonFragment> fC() {
        return fragments;
    }

    public void b(MultiSelectCheckedButtonFragment fragment) {
        fragments.add(fragment);
    }

    public void c(MultiSelectCheckedButtonFragment fragment) {
        fragments.remove(fragment);
    }
}
