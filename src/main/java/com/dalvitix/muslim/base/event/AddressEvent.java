/*
 * Event carrying one AddressInfo in a final field, set once by the constructor.
 */
package com.dalvitix.muslim.base.event;

import com.dalvitix.muslim.base.entity.AddressInfo;

public class AddressEvent {

    public final AddressInfo address;

    public AddressEvent(AddressInfo address) {
        this.address = address;
    }
}
