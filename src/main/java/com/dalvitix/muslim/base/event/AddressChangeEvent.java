package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.AddressInfo;

/**
 * Immutable after construction. position and count are both ints taken in argument order, so
 * swapping them at a call site compiles silently.
 */
public class AddressChangeEvent {

    public final boolean isDefault;
    public final int position;
    public final boolean selected;
    public final AddressInfo address;
    public final int count;

    public AddressChangeEvent(boolean isDefault, int position, boolean selected, AddressInfo address, int count) {
        this.isDefault = isDefault;
        this.position = position;
        this.selected = selected;
        this.address = address;
        this.count = count;
    }
}
