/*
 * Holds a source-retention annotation that MusicService uses to mark int parameters carrying a
 * music source.
 */
package com.yy.bimodule.music.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MusicApi {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {}
}
