package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;

/**
 * A hexadecimal string (the text between the angle brackets), decoded to its bytes.
 */
@AtalaInternal
public class HexDecoder extends PdfBinaryData {

    public HexDecoder(String hexDigits) {
        super(decode(hexDigits));
    }

    private static byte[] decode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int high = -1;
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 16);
            // Characters that are not hex digits, whitespace included, are skipped without
            // breaking a digit pair.
            if (digit < 0) {
                continue;
            }
            if (high < 0) {
                high = digit;
            } else {
                // Two digits make one byte: '4' and 'F' give 0x4F.
                bytes.write((high << 4) | digit);
                high = -1;
            }
        }
        // an odd last digit is followed by an implied 0
        if (high >= 0) {
            // "4F7" therefore decodes to the bytes 0x4F and 0x70.
            bytes.write(high << 4);
        }
        return bytes.toByteArray();
    }

    /**
     * Returns the byte two hexadecimal digits stand for, or null if either is not a hexadecimal digit.
     */
    public static Byte hexToByte(char high, char low) {
        // Character.digit accepts both upper- and lower-case hex digits.
        int h = Character.digit(high, 16);
        int l = Character.digit(low, 16);
        if (h < 0 || l < 0) {
            return null;
        }
        return (byte) ((h << 4) | l);
    }
}
