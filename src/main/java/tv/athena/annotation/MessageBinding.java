package tv.athena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method bound to a message type; the generated $$SlyBinder of its class calls it when
 * that message is posted.
 */
@Target(ElementType.METHOD)
public @interface MessageBinding {
}
