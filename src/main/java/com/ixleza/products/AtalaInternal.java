package com.ixleza.products;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member as internal to the SDK: public for the SDK's own packages, not for its users.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AtalaInternal {
}
