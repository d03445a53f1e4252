package tv.athena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that receives a message from EventBus; the generated $$SlyBinder of its class
 * calls it.
 */
@Target(ElementType.METHOD)
public @interface OnEvent {
}
