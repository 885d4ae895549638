// Replacement for the Freshchat SDK's quick-reply kinds.
package com.freshchat.consumer.sdk.beans;

public class QuickReplyOptions {
    public enum DropdownType {SINGLE_SELECT, MULTI_SELECT}

    public enum QuickReplyMessageType {BUTTONS, DROPDOWN}
}
