/*
 * Holds a marker annotation that is kept only in source and dropped at compile time.
 */
package com.dralavo.overseapush.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PushAnnotations {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushSourceMarker {

    }
}
