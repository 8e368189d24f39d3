/*
 * Annotation kept at run time that carries an int flag set, read by RestrictionSet's constructor;
 * it defaults to 0.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@AtalaInternal
public @interface RestrictionFlags {
    public int flags() default 0;
}
