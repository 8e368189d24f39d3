/*
 * Builds the values of a destinations name tree. NameTree walks the tree's nodes and calls
 * convertFileObject for each leaf value, and here that value becomes a PdfDestination2.
 * getNameTreeName returns a constant that is computed once, when the class loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class DestsNameTree extends NameTree<PdfDestination2> {

    @Override
    protected PdfDestination2 convertFileObject(final PdfDocument2 pdfDocument, final PdfObject fileObj,
                                          final XrefEntry processedThisCall) {
        // Nothing is dereferenced here: the leaf value, as it is found, and the caller's xref
        // entry go straight to the PdfDestination2 constructor.
        return new PdfDestination2(fileObj, pdfDocument, processedThisCall);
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
            // Each character is XORed with one of five fixed masks, chosen by its position modulo
            // 5. For example, index 7 uses the case 2 mask.
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * This runs once during class initialization, so getNameTreeName does no work on each call.
     */
    private static final String treeName = decode("");
}
