/*
 * Builds PdfStream values for a name tree. NameTree calls convertFileObject for each leaf value.
 * This method resolves the value, lets PdfSerializer produce an object of whatever type it
 * chooses, and keeps the result only when it is a stream. getNameTreeName returns a constant that
 * is set when the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class ResForkNameTree extends NameTree<PdfStream> {

    @Override
    protected PdfStream convertFileObject(final PdfDocument2 pdfDocument, final PdfObject fileObj,
                                          final XrefEntry processedThisCall) {
        // The holder passed here starts empty and is discarded, so the caller's processedThisCall
        // is the entry that goes to the serializer.
        PdfObject obj = pdfDocument.dereferenceFileObjectIfNeeded(fileObj, new AtomicReference<XrefEntry>());
        // A null target class leaves the result type to the serializer, which is why the
        // instanceof check follows.
        Object objOut = PdfSerializer.fromFilePdfObject(pdfDocument, obj, null, true, processedThisCall);
        // Any result that is not a stream, including null, becomes null. readNames then stores
        // that null under its key.
        if (objOut instanceof PdfStream)
            return (PdfStream)objOut;
        else return null;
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
                    mask = 11;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String treeName = decode("");
}
