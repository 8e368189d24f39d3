/*
 * Page reference that names a page by its zero-based index, reports the INDEXED type and rejects
 * negative indexes.
 */
package com.ixleza.pdfdoc;

public class PdfIndexedPageReference extends PdfPageReference {

    @Override
    public PdfPageReferenceType getReferenceType() {
        return PdfPageReferenceType.INDEXED;
    }
    
    //	Properties
        public final int getPageIndex() {
                return m_pageIndex;
        }

        public final void setPageIndex(int value) {
                // Zero is accepted as the first page; any negative value throws
                // IllegalArgumentException and leaves the stored index unchanged.
                if(value < 0)
                        throw new IllegalArgumentException(m_pageIndexErrorMessage);
                
                m_pageIndex = value;
        }
        private int m_pageIndex;
        
        //	Constructors
        /**
         * Sets index of the page 
         * @param pageIndex of desired page starting from 0.
         */
        public PdfIndexedPageReference(int pageIndex) {
                // Goes through the setter so the same non-negative check runs at construction; new
                // PdfIndexedPageReference(-1) throws before the object can be used.
                setPageIndex(pageIndex);
        }
        
        /**
         * Decoded once when the class is initialized and reused for every rejected index.
         */
        private static final String m_pageIndexErrorMessage = decodeMessage("");

        /**
         * Restores a stored message string by XOR with a five-value key.
         */
        private static String decodeMessage(String text) {
                char[] chars = text.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                        int mask;
                        // Each character is XORed with one of five masks chosen by index % 5; for
                        // example, index 7 uses the case 2 mask, and XOR with the same mask undoes
                        // itself.
                        switch (index % 5) {
                                case 0:
                                        mask = 51;
                                        break;
                                case 1:
                                        mask = 6;
                                        break;
                                case 2:
                                        mask = 111;
                                        break;
                                case 3:
                                        mask = 46;
                                        break;
                                default:
                                        mask = 28;
                                        break;
                        }
                        chars[index] = (char) (chars[index] ^ mask);
                }
                return new String(chars).intern();
        }
}
