/*
 * Holds per-parameter metadata: a version, a ParamFlags bitmask, a precision, an element class and
 * a default value. It can be built from explicit values, from a ParamSpec annotation, or from
 * another descriptor with a new or the same default. Every field except elementClass has a setter.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ParamDescriptor {

    private double version;
    private int flags;
    private int precision;
    private Object defaultValue;
    private Class<?> elementClass;

    public ParamDescriptor(double version, int flags, int precision, Class<?> elementClass, Object defaultValue) {
        this.version = version;
        this.flags = flags;
        this.precision = precision;
        this.elementClass = elementClass;
        this.defaultValue = defaultValue;
    }

    /**
     * Copies the annotation's values. ParamSpec's defaults are precision 0 and Object.class, which
     * differ from the no-argument constructor's 6 and null.
     */
    public ParamDescriptor(ParamSpec spec, Object defaultValue) {
        this.version = spec.version();
        this.flags = spec.flags();
        this.precision = spec.precision();
        this.elementClass = spec.elementClass();
        this.defaultValue = defaultValue;
    }

    /**
     * Copies every field except the default, which the caller supplies.
     */
    public ParamDescriptor(ParamDescriptor descriptor, Object defaultValue) {
        this.version = descriptor.getVersion();
        this.flags = descriptor.getFlags();
        this.precision = descriptor.getPrecision();
        this.elementClass = descriptor.getElementClass();
        this.defaultValue = defaultValue;
    }

    /**
     * Reuses the same default-value reference; the object it points to is not copied.
     */
    public ParamDescriptor(ParamDescriptor descriptor) {
        this(descriptor, descriptor.defaultValue);
    }

    /**
     * Defaults: version 1.0, no flags, precision 6, no element class, and a null default.
     */
    public ParamDescriptor() {
        this.version = 1.0;
        this.flags = 0;
        this.precision = 6;
        this.elementClass = null;
        this.defaultValue = null;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Replaces the whole bitmask, so combine ParamFlags values with | before calling this.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final double getVersion() {
        return version;
    }

    public final void setVersion(double version) {
        this.version = version;
    }

    public final int getPrecision() {
        return precision;
    }

    public final void setPrecision(int precision) {
        this.precision = precision;
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * There is no setter, so the element class is fixed once the descriptor is built.
     */
    public final Class<?> getElementClass() {
        return elementClass;
    }
}
