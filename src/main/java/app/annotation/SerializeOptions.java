/*
 * Runtime-visible serialize and deserialize flags, both on unless set false.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOptions {

	boolean serialize() default true;

	boolean deserialize() default true;
}
