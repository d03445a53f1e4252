package tv.athena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;

/**
 * retention: CLASS
 * target: TYPE
 */
@Target(ElementType.TYPE)
@kotlin.annotation.d
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.c
@Metadata
public @interface TypeMarker {
}
