package com.ixleza.pdfdoc;

/**
 * This exception is thrown when error occurred during parsing of the PDF document.
 */
public class PdfParseException extends PdfException {
        /**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;
	
        /**
         * Initialises the new instance of <code>PdfParseException</code> with default explanation string.
         */
        public PdfParseException() {
                super(defaultMessage);
        }
        
        /**
         * Initialises the new instance of <code>PdfParseException</code> with explanation string.
         * @param message - string explanation of the exception.
         */
        public PdfParseException(String message) {
            super(message);
        }
        private static final String defaultMessage = decodeMessage("");

        /**
         * Restores a stored message string by XOR with a five-value key.
         */
        private static String decodeMessage(String text) {
                char[] chars = text.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                        int mask;
                        switch (index % 5) {
                                case 0:
                                        mask = 40;
                                        break;
                                case 1:
                                        mask = 45;
                                        break;
                                case 2:
                                        mask = 93;
                                        break;
                                case 3:
                                        mask = 8;
                                        break;
                                default:
                                        mask = 61;
                                        break;
                        }
                        chars[index] = (char) (chars[index] ^ mask);
                }
                return new String(chars).intern();
        }
}
