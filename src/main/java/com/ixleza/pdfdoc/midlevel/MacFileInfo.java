package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Stores MacIntosh file type information
 */
@AtalaInternal
public class MacFileInfo extends PdfDictionary2 {

    /**
     * the Macintosh subtype, as an encoded integer.
     *
     * @return integer type
     */
    @ParamSpec(flags = 4)
    public final int getSubType() {
        return subType;
    }

    public final void setSubType(int subType) {
        this.subType = subType;
    }
    /**
     * A subtype of 0 is the default.
     */
    public static int defaultSubType() { return 0;}
    int subType;

    /**
     * A Macintosh creator code appropriate to the file designated by the file stream.
     * If the creator code is expressed in ASCII, it may be converted to an integer using toEncodedChars static method
     *
     * @return an encoded creator code
     */
    @ParamSpec(flags = 4)
    public final int getCreator() {
        return creator;
    }

    public final void setCreator(int creator) {
        this.creator = creator;
    }
    private int creator;

    /**
     * Returns a stream object containing the contents of the resource fork.
     *
     * @return stream
     */
    @ParamSpec(flags = 4)
    public final PdfStream getResFork() {
        return resFork;
    }

    /**
     * sets the res fork.
     *
     * @param resFork the res fork
     */
    public final void setResFork(PdfStream resFork) {
        this.resFork = resFork;
    }
    private PdfStream resFork;

    /**
     * converts the encoded creator value to a string.
     *
     * @param encodedChars int value.
     *
     * @return the string representation.
     */public static String fromEncodedChars(final int encodedChars) {
         String value;
         byte b1 = 0;
         b1 = ((byte)(encodedChars >> 24));
         byte b2 = 0;
         b2 = ((byte)(encodedChars >> 16));
         byte b3 = 0;
         b3 = ((byte)(encodedChars >> 8));
         byte b4 = 0;
         b4 = ((byte)encodedChars);
         StringBuilder sb = new StringBuilder();
         sb.append((char)b1);
         sb.append((char)b2);
         sb.append((char)b3);
         sb.append((char)b4);
         value = sb.toString();
         return value;
         
     }

    /**
     * converts a value to Ascii characters.
     *
     * @param val the value to convert.
     *
     * @return the encoded int.
     */
    public static int toEncodedChars(final String val) {
         // Needs exactly four characters, otherwise it throws IllegalArgumentException. Each
         // character keeps only its low 8 bits, and the first character goes in the highest byte;
         // "TEXT" gives 0x54455854.
         int retval = 0;
             if(val.length() == 4) {
                 for(int i=0; i < 4; i++) {
                     retval = (retval << 8) | (0xFF & (byte)val.charAt(i));
                 }
             }
             else {
                 throw new IllegalArgumentException(errorMessage);
        }
         return retval;
         
     }

    // restores an obfuscated string constant
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Message thrown by toEncodedChars when the string is not four characters long.
     */
    private static final String errorMessage = decode("");
}
