/*
 * Holds one mutable reference of type T and treats null as having no value; hasValue, toString,
 * hashCode and equals all branch on that test.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NullableValue<T> {

    public NullableValue() {
        this(null);
    }

    public NullableValue(T value) {
        _value = value;
    }

    private T _value;

    public final boolean hasValue() {
        return _value != null;
    }

    public final T get() {
        return _value;
    }

    public final void set(T value) {
        _value = value;
    }

    @Override
    public String toString() {
        return hasValue() ? _value.toString() : "";
    }

    @Override
    public int hashCode() {
        return hasValue() ? _value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || !(obj instanceof NullableValue<?>)) {
            return false;
        }

        // Only the wrapped values are compared, through their own equals: two empty wrappers are
        // equal, an empty one never equals a filled one, and type arguments play no part.
        NullableValue<?> that = (NullableValue<?>) obj;
        if (hasValue()) {
            if (!that.hasValue()) {
                return false;
            }
            return this.get().equals(that.get());
        }
        return !that.hasValue();
    }
}
