/*
 * Unchangeable pairing of a message and a severity for one signature validation finding. The
 * message must be non-empty, while the severity is stored as given.
 */
package com.ixleza.pdfdoc.digitalsignatures;

public class SignatureValidationError {

    /**
     * Gets the error message.
     */
    private String errorMessage;
    public final String getErrorMessage() {
        return errorMessage;
    }
    private void setErrorMessage(String value) {
        errorMessage = value;
    }

    /**
     * Gets the severity of the error.
     */
    private SignatureValidationErrorSeverity severity;
    public final SignatureValidationErrorSeverity getSeverity() {
        return severity;
    }
    private void setSeverity(SignatureValidationErrorSeverity value) {
        severity = value;
    }

    /**
     * Constructor for SignatureValidationError
     */
    public SignatureValidationError(String errorMessage, SignatureValidationErrorSeverity severity) {
        this.errorMessage = "";
        {
            // A null or empty message throws IllegalArgumentException whose text is that same null
            // or empty value. Severity is not checked and may be null.
            if ((errorMessage != null) && (errorMessage.length() != 0)) {
                {
                    setErrorMessage(errorMessage);
                    setSeverity(severity);
                }
            } else throw new IllegalArgumentException(errorMessage);
        }
    }

}
