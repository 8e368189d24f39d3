package com.ixleza.internals.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A property of a class, read through its public getter ({@code getName} or {@code isName}) and written
 * through its public setter ({@code setName}).
 */
public class PropertyDescriptor {
    private final Method getter;
    private final Method setter;

    private PropertyDescriptor(Method getter, Method setter) {
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * Finds the property of the given name on a class, or returns null if the class has no getter for it.
     */
    public static PropertyDescriptor fromName(Class<?> type, String name) {
        // An empty name gives null; a null name throws.
        if (name.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // "get" wins over "is" when both exist.
        Method getter = findMethod(type, "get" + suffix, 0);
        if (getter == null) {
            getter = findMethod(type, "is" + suffix, 0);
        }
        // A property without a setter can still be read.
        return getter == null ? null : new PropertyDescriptor(getter, findMethod(type, "set" + suffix, 1));
    }

    private static Method findMethod(Class<?> type, String name, int parameterCount) {
        // Only public methods, inherited ones included. getMethods has no fixed order, so with two
        // same-arity overloads either may be taken.
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == parameterCount) {
                return m;
            }
        }
        return null;
    }

    public Object getValue(Object target) {
        return invoke(getter, target);
    }

    public void setValue(Object target, Object value) {
        if (setter == null) {
            // Writing a read-only property fails here, before any reflection call.
            throw new UnsupportedOperationException(getter.getName() + " has no setter");
        }
        invoke(setter, target, value);
    }

    /**
     * A runtime exception from the invoked method is rethrown unchanged. Checked exceptions and
     * errors are wrapped in IllegalStateException.
     */
    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
