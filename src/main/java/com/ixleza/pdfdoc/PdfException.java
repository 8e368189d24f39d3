package com.ixleza.pdfdoc;

/**
 * The exception that is thrown when PDF operation fails
 */
public class PdfException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * Creates new <code>PdfException</code> instance
	 * @param message - string explanation of the exception.
	 */
	public PdfException(String message) {
        super(message);
    }	
}
