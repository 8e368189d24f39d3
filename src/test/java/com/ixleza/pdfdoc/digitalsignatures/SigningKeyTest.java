/*
 * Builds a throwaway PKCS #12 key file in memory, holding an RSA key and a self-signed
 * certificate, and checks that CmsInformation loads it. The tests check the certificate's subject,
 * confirm that a Signer signature verifies with the plain JCA SHA256withRSA algorithm, and confirm
 * that a wrong password raises IncorrectPasswordException. SignatureVerificationTest reuses
 * keyFile for its shared key.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.IncorrectPasswordException;
import com.ixleza.pdfdoc.internals.Signer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.Test;

class SigningKeyTest {

    /** A PKCS #12 file with an RSA key and its self-signed certificate, locked with the password. */
    @SuppressWarnings("deprecation")
    static byte[] keyFile(String password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
        // Issuer and subject use the same name, and the private key signs the certificate itself,
        // which makes it self-signed.
        X500Principal name = new X500Principal("CN=Test Signer");
        cert.setSerialNumber(BigInteger.ONE);
        cert.setIssuerDN(name);
        cert.setSubjectDN(name);
        // Validity runs from one minute before creation to one hour after, so a freshly made
        // certificate is already valid when it is checked.
        cert.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        cert.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        cert.setPublicKey(pair.getPublic());
        cert.setSignatureAlgorithm("SHA256withRSA");
        X509Certificate certificate = cert.generate(pair.getPrivate());
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with nulls initialises an empty store; setKeyEntry throws on a store that was
        // never loaded.
        store.load(null, null);
        // The key entry and the store share one password, because CmsInformation is given a single
        // password to unlock both.
        store.setKeyEntry("signer", pair.getPrivate(), password.toCharArray(), new Certificate[] { certificate });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password.toCharArray());
        return out.toByteArray();
    }

    @Test
    void signerSignsWithTheKeyOfTheKeyFile() throws Exception {
        CmsInformation info = new CmsInformation(new ByteArrayInputStream(keyFile("secret")), "secret");
        assertEquals("CN=Test Signer", info.getCertificates().get(0).getSubjectX500Principal().getName());
        byte[] data = "signed bytes".getBytes(StandardCharsets.US_ASCII);
        // The standard SHA256withRSA check below passes only if the content digest method is
        // SHA-256 and sign returns a raw RSA signature, not a CMS structure.
        byte[] signature = new Signer(info.getSignerPrivateKey(), info.getContentDigestMethod()).sign(data);

        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(info.getCertificates().get(0));
        check.update(data);
        assertTrue(check.verify(signature));
    }

    @Test
    void aWrongPasswordForTheKeyIsRefused() throws Exception {
        byte[] file = keyFile("secret");
        // The wrong password must make the constructor itself throw, before any key is used.
        assertThrows(IncorrectPasswordException.class, () -> new CmsInformation(new ByteArrayInputStream(file), "wrong"));
    }
}
