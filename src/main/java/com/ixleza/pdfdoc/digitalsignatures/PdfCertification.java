/*
 * Reads a certification signature from a PDF signature dictionary and reports whether it holds.
 * fromStream first decides whether the dictionary is one this code handles, using SubFilter, or
 * Filter when there is neither SubFilter nor Cert. Only then does verifySignature take the CMS
 * bytes from Contents and check them against the document stream. The result records the signers'
 * certificates and a validity flag that is false when any FATAL error was logged, and every error
 * found is copied to the caller's list.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.digitalsignatures.cryptography.CmsSignature;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.SignatureDictionary;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * Represents certification within a <code>PDFDocument</code>
 */
public class PdfCertification {

    /**
     * Five name strings: slots 3 and 4 are compared with SubFilter, and slots 0 to 2 are prefixes
     * tested against Filter.
     */
    private static final String[] STRINGS;

    static {
        // Same slot-filling state machine as the other string tables, here with five slots. State
        // -1 fills slot 0, and states 0, 1, 2 and 3 fill slots 1, 2, 3 and 4. Each case sets the
        // literal that the next pass transforms. Every character is XORed with a key picked by its
        // position modulo 5 before the string is interned.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char c = current[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 114;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 23;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 51;
                                break;
                        }
                        current[at] = (char) (c ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "\023SuE\035\002\134tS\004\134D\177A\002";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "\023SuE\035\002\134tS\004\134SrTR\021_rD";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Gets whether the signature is valid against the original document by comparing the signed byteranges against the
     * hash.
     */
    private boolean isValid;
    public final boolean getIsValid() {
        return isValid;
    }
    private void setIsValid(boolean value) {
        isValid = value;
    }

    /**
     * Gets the information about the signers of the CMS points of the signatures.
     */
    private CmsInformation cmsInformation;
    public final CmsInformation getCmsInformation() {
        return cmsInformation;
    }
    private void setCmsInformation(CmsInformation value) {
        cmsInformation = value;
    }

    /**
     * Default constructor.
     */
    private PdfCertification() {
        // An instance that never reaches verification keeps these defaults: not valid and no CMS
        // information.
        isValid = false;
        cmsInformation = null;
    }

    private static boolean hasCertificationSubFilter(SignatureDictionary dictionary) {
        // A missing SubFilter returns false here instead of calling equals on null.
        return dictionary.getSubFilter() != null && (dictionary.getSubFilter().equals(STRINGS[4]) || dictionary.getSubFilter().equals(STRINGS[3]));
    }


    /**
     * Returns true on the first matching prefix, and an empty prefix array gives false. value must
     * be non-null, which hasFilterWithoutSubFilter ensures by checking Filter first.
     */
    private static boolean startsWithAny(String value, String[] startsWith) {
        for (String s : startsWith) {
            if (value.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasFilterWithoutSubFilter(SignatureDictionary dictionary) {
        // Fallback for dictionaries with no SubFilter and no Cert: the Filter must begin with one
        // of three prefixes, tried in slot order 2, 1, 0.
        return dictionary.getSubFilter() == null && dictionary.getCert() == null &&
                dictionary.getFilter() != null && startsWithAny(dictionary.getFilter(),
                new String[]{STRINGS[2], STRINGS[1], STRINGS[0]});
    }

    /**
     * Always returns an instance. If the dictionary matches neither test, the instance comes back
     * unverified. Otherwise, errors from this one signature are collected in a fresh list, so
     * earlier entries in errors cannot mark it invalid. They are then appended to errors, warnings
     * included. CMS information is set from the decoded certificates even when verification
     * failed.
     */
    @AtalaInternal


    public static PdfCertification fromStream(
            ImageInputStream docAsStream,
            PdfDocument2 pdfDocument,
            SignatureDictionary dictionary,
            String annotationName,
            List<SignatureValidationError> errors)
            throws IOException {
        PdfCertification signature = new PdfCertification();
        if (hasCertificationSubFilter(dictionary) || hasFilterWithoutSubFilter(dictionary))

        {
        ArrayList<SignatureValidationError> signatureVerificationErrors = new ArrayList<SignatureValidationError>();
        CmsSignature decodedCMS =
                verifySignature(docAsStream, pdfDocument, dictionary, signatureVerificationErrors);

        signature.setCmsInformation(new CmsInformation(decodedCMS.getCertificates()));
        signature.setIsValid(!hasFatalError(signatureVerificationErrors));

        if (signatureVerificationErrors.size() > 0)

        {
            errors.addAll(signatureVerificationErrors);
        }
    }

        return signature;
    }

    /**
     * True as soon as one FATAL entry is found; an empty list returns false.
     */
    private static boolean hasFatalError(ArrayList<SignatureValidationError> errorCollection)

    {
        for (SignatureValidationError error : errorCollection) {
            if (error.getSeverity() == SignatureValidationErrorSeverity.FATAL) {
                return true;
            }
        }

        return false;
    }

    private static CmsSignature verifySignature(
            ImageInputStream docAsStream,
            PdfDocument2 pdfDocument,
            SignatureDictionary signatureDictionary,
            ArrayList<SignatureValidationError> signatureVerificationErrors)

            throws IOException {
        // checkSignature runs only if decode logged no FATAL error. The partly decoded
        // CmsSignature is returned either way, so fromStream can still read its certificates.
        byte[] cms = signatureDictionary.getContents().getData();
        CmsSignature cmsSequence = new CmsSignature();
        cmsSequence.decode(cms, signatureVerificationErrors);
        if (!hasFatalError(signatureVerificationErrors)) {
            cmsSequence.checkSignature(signatureDictionary, docAsStream, signatureVerificationErrors);
        }
        return cmsSequence;
    }
}
