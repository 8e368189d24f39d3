package com.ixleza.pdfdoc.generating.annotations;

/**
 * Signals misuse of arguments that must be presented to a method (method's parameter).
 */
public class ArgumentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Initializes an exception with the specified message and parameter name.
     * @param message - information that explains the exception.
     * @param paramName - name of the parameter that caused the exception.
     */
    public ArgumentException(String message, String paramName) {
        super(message);
    }

}
