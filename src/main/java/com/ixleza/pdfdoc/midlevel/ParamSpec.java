/*
 * An annotation kept at runtime that carries the values ParamDescriptor(ParamSpec, Object) reads;
 * RUNTIME retention lets reflection see it.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@AtalaInternal
public @interface ParamSpec {

    /**
     * Same bitmask as ParamDescriptor flags, built from ParamFlags constants.
     */
    int flags() default 0;
    double version() default 1.0;
    int precision() default 0;
    Class<?> elementClass() default Object.class;
}
