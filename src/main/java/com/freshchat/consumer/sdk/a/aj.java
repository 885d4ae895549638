package com.freshchat.consumer.sdk.a;

/**
 * Orders the shared store's multi-select fragments the same way as {@link ak}.
 */
class aj extends ak {

    /**
     * No behaviour of its own; the comparison comes from ak.
     */
    aj(ad adapter) {
        super(adapter);
    }
}
