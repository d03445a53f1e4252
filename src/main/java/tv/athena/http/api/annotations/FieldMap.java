package tv.athena.http.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.c;
import kotlin.annotation.d;
import kotlin.Metadata;

/**
 *  FieldMap
 */
@Metadata
@c
@d
@Target(value = ElementType.PARAMETER)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface FieldMap {
}
