package com.ixleza.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the getter of a property that is kept in an annotation's XMP, with the format its value is written in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AtalaXmpProp {
	/**
	 * Empty by default. RUNTIME retention lets the format be read by reflection.
	 */
	String format() default "";
}
