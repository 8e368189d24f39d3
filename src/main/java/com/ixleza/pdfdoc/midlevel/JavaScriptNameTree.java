/*
 * Builds JavaScriptAction values for a name tree. NameTree calls convertFileObject for each leaf
 * value. This method first resolves the value through the document, then turns the resulting
 * dictionary into an action. getNameTreeName returns a constant that is set when the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class JavaScriptNameTree extends NameTree<JavaScriptAction> {

    @Override
    protected JavaScriptAction convertFileObject(final PdfDocument2 pdfDocument, final PdfObject fileObj,
                                          final XrefEntry processedThisCall) {
        // The holder starts at the caller's entry. Whatever entry it holds after dereferencing is
        // the one passed on to fromFilePdfDict.
        AtomicReference<XrefEntry> xref = new AtomicReference<XrefEntry>(processedThisCall);
        PdfDictionary obj;
        // The cast throws ClassCastException when the resolved object is not a PdfDictionary.
        obj = (PdfDictionary) pdfDocument.dereferenceFileObjectIfNeeded(fileObj, xref);
        return PdfDictionary2.fromFilePdfDict(pdfDocument, obj, JavaScriptAction.class, xref.get());
        
    }

    @Override
    protected String getNameTreeName() {
        return treeName;
    }

    // restores an obfuscated string constant
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask is chosen by the character's index modulo 5, so indexes 0 and 5 share the
            // same mask.
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String treeName = decode("");
}
