package com.ixleza.internals.reflection;

/**
 * Casts that answer null instead of throwing.
 */
public final class ObjectCasts {
    private ObjectCasts() {
    }

    /**
     * Returns the object as an instance of the given type, or null if it is null or not of that type.
     */
    public static <T> T as(Object value, Class<T> type) {
        // isInstance is false for null, so this never throws ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
