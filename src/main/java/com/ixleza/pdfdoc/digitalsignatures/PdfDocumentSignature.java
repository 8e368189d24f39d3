/*
 * Describes one signature in a PDF document. BaseSignature holds its CMS information and validity
 * flag; this class adds the SignatureWidgetAnnotation that carries it and a flag for automatic
 * appearance generation. The constructor requires a widget, and only the appearance flag can be
 * changed afterwards.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.generating.annotations.SignatureWidgetAnnotation;

/**
 * Represents a signature within a <code>PdfDocument</code>
 */
public class PdfDocumentSignature extends BaseSignature {

    /**
     * Exception text used when the constructor gets a null widget.
     */
    private static final String MESSAGE;

    static {
        // Builds MESSAGE from one literal. Each character is XORed with a key chosen by its
        // position modulo 5 (78, 97, 123, 101, 4, then repeating), and the finished text is
        // interned once every character is done.
        char[] chars = "".toCharArray();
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
                            key = 78;
                            break;
                        case 1:
                            key = 97;
                            break;
                        case 2:
                            key = 123;
                            break;
                        case 3:
                            key = 101;
                            break;
                        default:
                            key = 4;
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
            // Reached once pos has passed every character; for a zero-length literal this happens
            // on the first pass, with no character transformed.
            if (end <= pos) {
                MESSAGE = new String(buffer).intern();
                break;
            }
            mode = 0;
        }
    }

    /**
     * The <code>SignatureWidgetAnnotation</code> for this signature
     */
    private SignatureWidgetAnnotation signatureWidget;
    public final SignatureWidgetAnnotation getSignatureWidget() {
        return signatureWidget;
    }
    private void setSignatureWidget(SignatureWidgetAnnotation value) {
        signatureWidget = value;
    }

    /**
     * Gets if the document should auto-generate an appearance.
     */
    private boolean autoGenerateSignatureAppearance;
    public final boolean getAutoGenerateSignatureAppearance() {
        return autoGenerateSignatureAppearance;
    }
    public final void setAutoGenerateSignatureAppearance(boolean value) {
        autoGenerateSignatureAppearance = value;
    }

    /**
     * Constructor for <code>PdfDocumentSignature</code>
     */
    public PdfDocumentSignature(
            CmsInformation cmsInformation,
            SignatureWidgetAnnotation signatureWidget,
            boolean isValidAgainstDocument,
            boolean autoGenerateAppearance) {
        // The base constructor runs before the widget check, so a null widget fails only after
        // BaseSignature has been initialised.
        super(cmsInformation, isValidAgainstDocument);
        if (signatureWidget == null) throw new IllegalArgumentException(MESSAGE);
        {
            {
                setSignatureWidget(signatureWidget);
                setAutoGenerateSignatureAppearance(autoGenerateAppearance);
            }
        }
    }
}
