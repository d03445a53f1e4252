/*
 * Holds a marker annotation that is kept only in source, so it is absent from class files and
 * invisible to reflection.
 */
package com.dalvitix.muslim.biz.home.widget.drawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DrawableAnnotations {
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMarker {
    }
}
