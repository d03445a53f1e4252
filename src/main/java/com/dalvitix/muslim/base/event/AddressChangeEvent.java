package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.AddressInfo;

/**
 * Immutable after construction. requestId and locType are both ints taken in argument order, so
 * swapping them at a call site compiles silently.
 */
public class AddressChangeEvent {

    public final boolean manual;
    public final int requestId;
    public final boolean valid;
    public final AddressInfo address;
    public final int locType;

    public AddressChangeEvent(boolean manual, int requestId, boolean valid, AddressInfo address, int locType) {
        this.manual = manual;
        this.requestId = requestId;
        this.valid = valid;
        this.address = address;
        this.locType = locType;
    }
}
