/*
 * Holds a target object and a reflected method, which is looked up by name and parameter types
 * when not given. It calls the method with one argument and turns reflection failures into
 * unchecked exceptions.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls one method of one object with a single argument; the interpreter's operator procedures are built on it.
 */
@AtalaInternal
public class ProcedureInvoker {
    private Object self;
    private Method method;

    public ProcedureInvoker(Object self, Method method) {
        this.self = self;
        this.method = method;
    }

    public ProcedureInvoker(Object self, String method, Class<?>... argumentTypes) {
        this.self = self;
        try {
            // getMethod finds only public methods, inherited ones included, on the target's
            // runtime class.
            this.method = self.getClass().getMethod(method, argumentTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(method, e);
        }
    }

    public void invoke(Object argument) {
        try {
            method.invoke(self, argument);
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the method pass through unchanged; any other cause becomes a
            // PdfException that carries only the cause's text.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new PdfException(e.getCause().toString());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.toString());
        }
    }
}
