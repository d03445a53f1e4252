/*
 * Plain holder for a place's identifier and its display texts, with no coordinates.
 */
package com.dalvitix.muslim.base.entity;

public class AddressBasicInfo {

    public String placeId;

    public String mainText;

    public String secondaryText;

    public String description;

}
