package com.ixleza.pdfdoc.digitalsignatures;

/**
 * How bad a signature validation error is: a fatal one makes the signature invalid.
 */
public enum SignatureValidationErrorSeverity {
    /**
     * Reported like a fatal error, but unlike FATAL it does not by itself make the signature
     * invalid.
     */
    WARNING,
    FATAL
}
