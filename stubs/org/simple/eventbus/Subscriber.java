/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber (the library is not served):
 * marks a one-parameter method that receives the events of its parameter's type.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
