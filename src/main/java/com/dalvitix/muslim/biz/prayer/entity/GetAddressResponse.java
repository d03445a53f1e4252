/*
 * Holds a decoded address lookup reply: a status and error message, plus result entries that each
 * carry a formatted address, a place id and typed name components.
 */
package com.dalvitix.muslim.biz.prayer.entity;

import java.util.List;

public class GetAddressResponse {
    public String status;
    public String error_message;
    public List<Result> results;


    public static class Result {
        public String formatted_address;
        public String place_id;
        public List<AddressComponent> address_components;
    }

    public static class AddressComponent {
        public String long_name;
        public String short_name;
        public List<String> types;
    }
}
