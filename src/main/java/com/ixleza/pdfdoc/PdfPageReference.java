/*
 * Base for page references; subclasses report their kind through getReferenceType.
 */
package com.ixleza.pdfdoc;

public abstract class PdfPageReference {
    public abstract PdfPageReferenceType getReferenceType();
}
