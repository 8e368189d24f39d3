/*
 * Parses a detached CMS SignedData and checks it against the PDF bytes it covers. decode fills the
 * certificate list and the first signer. checkSignature uses that signer, so it must follow a
 * decode that succeeded. The failures that are checked for are added to the error list as fatal
 * errors; an IOException from reading the document is thrown instead.
 */
package com.ixleza.pdfdoc.digitalsignatures.cryptography;

import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.pdfdoc.digitalsignatures.SignatureValidationError;
import com.ixleza.pdfdoc.digitalsignatures.SignatureValidationErrorSeverity;
import com.ixleza.pdfdoc.internals.DigestUtil;
import com.ixleza.pdfdoc.midlevel.CmsSignatureWriter;
import com.ixleza.pdfdoc.midlevel.SignatureDictionary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;

/**
 * A detached PKCS #7 (CMS SignedData) signature of a PDF: its certificates, and the check that the digest of the
 * signed byte ranges is the one its signer signed.
 */
public class CmsSignature {

    /**
     * Every certificate in the SignedData, in the order it is encoded; checkSignature takes the
     * first as the signer's.
     */
    private List<X509Certificate> certificates = new ArrayList<X509Certificate>();

    /**
     * The first SignerInfo only; null until decode succeeds.
     */
    private SignerInfo signerInfo;

    public CmsSignature() {
    }

    public final List<X509Certificate> getCertificates() {
        return certificates;
    }

    /**
     * Reads the certificates and the first signer of the DER encoded SignedData (the zeros that pad a signature's
     * contents are left after it).
     */
    public void decode(byte[] cms, List<SignatureValidationError> errors) {
        try {
            // The SignedData is unwrapped from the content of its ContentInfo.
            SignedData data = SignedData.getInstance(ContentInfo.getInstance(ASN1Object.fromByteArray(cms)).getContent());
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            if (data.getCertificates() != null) {
                for (Enumeration<?> e = data.getCertificates().getObjects(); e.hasMoreElements(); ) {
                    // Each certificate is re-encoded as DER for the CertificateFactory.
                    byte[] encoded = ((DEREncodable) e.nextElement()).getDERObject().getEncoded();
                    certificates.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
                }
            }
            // Signers after the first are ignored; an empty set throws, which the catch reports.
            signerInfo = SignerInfo.getInstance(data.getSignerInfos().getObjectAt(0));
        } catch (Exception e) {
            errors.add(new SignatureValidationError("The signature is not a CMS SignedData: " + e,
                    SignatureValidationErrorSeverity.FATAL));
        }
    }

    /**
     * Digests the byte ranges of the document that the dictionary names and checks the digest against the signed
     * attributes, and those against the signature with the signer's certificate.
     */
    public void checkSignature(SignatureDictionary dictionary, ImageInputStream document,
            List<SignatureValidationError> errors) throws IOException {
        PdfContentDigestMethod method = null;
        // Matches the signer's digest algorithm identifier against each method. The loop has no
        // break, but since the identifiers are distinct, at most one matches.
        for (PdfContentDigestMethod m : PdfContentDigestMethod.values()) {
            if (m.getOid().equals(signerInfo.getDigestAlgorithm().getObjectId().getId())) {
                method = m;
            }
        }
        ASN1Set signed = signerInfo.getAuthenticatedAttributes();
        // If any of the three is missing, the check ends with one fatal error.
        if (method == null || signed == null || certificates.isEmpty()) {
            errors.add(new SignatureValidationError("The signature has no digest method, signed attributes or certificate",
                    SignatureValidationErrorSeverity.FATAL));
            return;
        }
        // Digests only the document bytes that the dictionary's ByteRange covers, using the
        // matched hash.
        byte[] digest = DigestUtil.digest(
                CmsSignatureWriter.getContentInfoDataAsStream(dictionary.getByteRange(), document, null),
                DigestUtil.getDigest(method.getHashName()));
        byte[] signedDigest = null;
        // Finds the messageDigest attribute. If there is none, signedDigest stays null, so the
        // comparison below fails and is reported as a changed document.
        for (int i = 0; i < signed.size(); i++) {
            Attribute attribute = Attribute.getInstance(signed.getObjectAt(i));
            if (attribute.getAttrType().equals(CMSAttributes.messageDigest)) {
                signedDigest = ((ASN1OctetString) attribute.getAttrValues().getObjectAt(0)).getOctets();
            }
        }
        if (!Arrays.equals(digest, signedDigest)) {
            errors.add(new SignatureValidationError("The document has been changed since it was signed",
                    SignatureValidationErrorSeverity.FATAL));
            return;
        }
        // The first certificate read is taken as the signer's.
        X509Certificate signer = certificates.get(0);
        try {
            // The name joins the hash and the key algorithm: SHA256 with an RSA key gives
            // SHA256withRSA.
            Signature signature = Signature.getInstance(method.getHashName() + "with" + signer.getPublicKey().getAlgorithm());
            signature.initVerify(signer.getPublicKey());
            // The signature covers the DER encoding of the signed attributes, not the document,
            // which is why the digest was compared first.
            signature.update(signed.getEncoded("DER"));
            if (!signature.verify(signerInfo.getEncryptedDigest().getOctets())) {
                errors.add(new SignatureValidationError("The signature does not match the certificate",
                        SignatureValidationErrorSeverity.FATAL));
            }
        } catch (GeneralSecurityException e) {
            errors.add(new SignatureValidationError("The signature cannot be checked: " + e.getMessage(),
                    SignatureValidationErrorSeverity.FATAL));
        }
    }
}
