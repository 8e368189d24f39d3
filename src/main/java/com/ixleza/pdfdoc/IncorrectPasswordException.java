package com.ixleza.pdfdoc;

/**
 * Thrown when an incorrect password is supplied.
 */
public class IncorrectPasswordException
        extends
        RuntimeException {

    /**
     * The version ID used by Java to verify the serialized version of this
     * class.
     */
    private static final long serialVersionUID = -650158492471360445L;

    /**
     * Constructs an IncorrectPasswordException with the specified detail
     * Message.
     * 
     * @param message
     *            String The detail <code>message</code>.
     */
    public IncorrectPasswordException(String message) {
        super(message);
    }
}
