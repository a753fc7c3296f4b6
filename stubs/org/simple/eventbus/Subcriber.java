/* Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: subscribers are the methods
 * annotated @Subcriber of registered objects; post() calls each one whose single parameter takes the event. */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    String tag() default "";
}
