// Replacement for the Freshchat SDK's message part.
package com.freshchat.consumer.sdk.beans.fragment;

public class MessageFragment {
}
