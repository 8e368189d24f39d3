/*
 * Builds PdfFileSpecification values for a name tree. NameTree calls convertFileObject for each
 * leaf value. This method resolves the value, asks PdfSerializer for a file specification and
 * narrows the result to that type. getNameTreeName returns a constant that is computed when the
 * class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.products.AtalaInternal;

import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class ObjectNameTree extends NameTree<PdfFileSpecification> {

    @Override
    protected PdfFileSpecification convertFileObject(final PdfDocument2 pdfDocument, final PdfObject fileObj,
                                          final XrefEntry processedThisCall) {
        // The holder given to the dereference starts empty and is never read again. This differs
        // from JavaScriptNameTree: here the caller's processedThisCall, not the resolved object's
        // entry, is what reaches the serializer.
        PdfObject obj = pdfDocument.dereferenceFileObjectIfNeeded(fileObj, new AtomicReference<XrefEntry>());
        Object pdfDict1 = PdfSerializer.fromFilePdfObject(pdfDocument, obj, PdfFileSpecification.class, true, processedThisCall);
        // The serializer returns Object, so the result is narrowed to PdfFileSpecification before
        // it is returned.
        return ObjectCasts.as(pdfDict1, PdfFileSpecification.class);
        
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
            switch (i % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * This is initialized once, when the class loads. Every call to getNameTreeName then returns
     * the same interned string.
     */
    private static final String treeName = decode("");
}
