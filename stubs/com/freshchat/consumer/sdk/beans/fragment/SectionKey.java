// Replacement for the Freshchat SDK's section names.
package com.freshchat.consumer.sdk.beans.fragment;

public enum SectionKey {BUTTON_CALLBACK}
