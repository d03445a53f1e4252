package tv.athena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Metadata;

/**
 * 能标记method
 * retention: RUNTIME
 * target: METHOD
 */
@Target(ElementType.METHOD)
@kotlin.annotation.Target(allowedTargets = kotlin.annotation.AnnotationTarget.FUNCTION)
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Retention
@Metadata
public @interface RuntimeMethodMarker {
}
