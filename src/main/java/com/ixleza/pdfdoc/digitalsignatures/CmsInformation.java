/*
 * Holds a signer's certificate chain, private key and digest method, either from a given
 * certificate list or read from a PKCS #12 key store. The key store constructor takes the first
 * key entry it meets, keeps that entry's private key and chain, and turns each failure it catches
 * into a library exception. The digest method is SHA256 until it is set.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.IncorrectPasswordException;
import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The signer of a CMS signature: the certificate chain (the signer's own first), and for signing its private key
 * and the digest method.
 */
public class CmsInformation {

    private List<X509Certificate> certificates;

    /**
     * Stays null when the object is built from a certificate list alone.
     */
    private PrivateKey signerPrivateKey;

    private PdfContentDigestMethod contentDigestMethod = PdfContentDigestMethod.SHA256;

    public CmsInformation(List<X509Certificate> certificates) {
        this.certificates = certificates;
    }

    /**
     * Reads the first key and its certificate chain from a PKCS #12 file opened with the password.
     */
    public CmsInformation(InputStream pkcs12, String password) {
        // A null password opens the store with an empty one.
        char[] pw = (password == null) ? new char[0] : password.toCharArray();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            // KeyStore.load reports a wrong password as an IOException, which the catch below
            // turns into IncorrectPasswordException.
            store.load(pkcs12, pw);
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias)) {
                    // The key is unlocked with the same password as the store.
                    signerPrivateKey = (PrivateKey) store.getKey(alias, pw);
                    certificates = new ArrayList<X509Certificate>();
                    for (Certificate c : store.getCertificateChain(alias)) {
                        certificates.add((X509Certificate) c);
                    }
                    // Stops at the first key entry, so any later entries are not read.
                    return;
                }
            }
        } catch (IOException e) {
            throw new IncorrectPasswordException("The key cannot be read with the password: " + e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new PdfException("The key cannot be read: " + e.getMessage());
        }
        // Reached only when no alias is a key entry, including an empty store.
        throw new PdfException("The key file holds no key");
    }

    public final List<X509Certificate> getCertificates() {
        return certificates;
    }

    public final PrivateKey getSignerPrivateKey() {
        return signerPrivateKey;
    }

    public final PdfContentDigestMethod getContentDigestMethod() {
        return contentDigestMethod;
    }

    public final void setContentDigestMethod(PdfContentDigestMethod value) {
        contentDigestMethod = value;
    }
}
