// Replacement for the Freshchat SDK's FAQ screen options: it keeps what was asked for.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

public class FaqOptions {
    public enum FilterType {CATEGORY, ARTICLE}

    public boolean categoriesAsGrid;
    public boolean contactUsOnAppBar;
    public boolean contactUsOnFaqScreens;
    public boolean contactUsOnFaqNotHelpful;
    public final List<String> filters = new ArrayList<>();

    public FaqOptions showFaqCategoriesAsGrid(boolean value) {
        categoriesAsGrid = value;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean value) {
        contactUsOnAppBar = value;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean value) {
        contactUsOnFaqScreens = value;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean value) {
        contactUsOnFaqNotHelpful = value;
        return this;
    }

    public FaqOptions filterByTags(List<String> tags, String title, FilterType type) {
        filters.add(type + " " + title + " " + tags);
        return this;
    }

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        filters.add("CONTACT_US " + title + " " + tags);
        return this;
    }

    @Override
    public String toString() {
        return "grid=" + categoriesAsGrid + " contactUs=" + contactUsOnAppBar + "/" + contactUsOnFaqScreens
                + "/" + contactUsOnFaqNotHelpful + " filters=" + filters;
    }
}
