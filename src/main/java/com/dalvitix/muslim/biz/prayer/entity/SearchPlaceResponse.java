/*
 * Holds a place search reply: the status, the error text and predictions, each with a description,
 * a place id and the main and secondary text split out.
 */
package com.dalvitix.muslim.biz.prayer.entity;

import java.util.List;

public class SearchPlaceResponse {
    public String status;
    public String error_message;
    public List<Prediction> predictions;

    public static class Prediction {
        public String description;
        public String place_id;
        public StructuredFormatting structured_formatting;
    }

    public static class StructuredFormatting {
        public String main_text;
        public String secondary_text;

    }
}
