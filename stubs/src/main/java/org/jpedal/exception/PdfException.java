// Stand-in for JPedal's PdfException (host program, not in this project).
package org.jpedal.exception;

public class PdfException extends Exception {

    public PdfException(String message) {
        super(message);
    }
}
