package com.ixleza.pdfdoc.digitalsignatures;

/**
 * The hash with which the signed bytes of a document are digested: its name (as in SHA256withRSA) and its object
 * identifier in a CMS signature.
 */
public enum PdfContentDigestMethod {
    /**
     * The SHA-2 entries share the arc 2.16.840.1.101.3.4.2, and SHA1 uses an older arc.
     */
    SHA1("SHA1", "1.3.14.3.2.26"),
    SHA256("SHA256", "2.16.840.1.101.3.4.2.1"),
    SHA384("SHA384", "2.16.840.1.101.3.4.2.2"),
    SHA512("SHA512", "2.16.840.1.101.3.4.2.3");

    private final String hashName;
    private final String oid;

    private PdfContentDigestMethod(String hashName, String oid) {
        this.hashName = hashName;
        this.oid = oid;
    }

    public final String getHashName() {
        return hashName;
    }

    public final String getOid() {
        return oid;
    }
}
