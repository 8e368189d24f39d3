/*
 * Turns an IOException into an unchecked PdfException whose message joins stored text, a
 * session-state string and the cause's message. Both exception overloads always throw, so their
 * void return is never reached normally.
 */
package com.ixleza.pdfdoc;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class PdfErrorHelper {
    
    private static final String[] messages = {
            /* [0] */ decodeMessage(""),
            /* [1] */ decodeMessage(""),
            /* [2] */ decodeMessage("")
    };
    
    /**
     * Restores a stored message string by XOR with a five-value key.
     */
    private static String decodeMessage(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles through five values by character position, so positions 0 and 5
            // share a mask; running the routine twice on a string restores it.
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public static void exception(String sessionState, IOException ioException) {
        // The message is messages[1], then the state, then messages[0], then the cause text; a
        // null ioException raises NullPointerException instead.
        throw new PdfException(messages[1] + sessionState + messages[0] + ioException.getMessage());
    }
    
    public static void exception(IOException ioException) {
        exception(messages[2], ioException);
    }
}
