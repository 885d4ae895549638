// Replacement for the Freshchat SDK's outgoing message; seen once the conversations were shown.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {
    public String tag;
    public String message;
    public boolean seen;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }
}
