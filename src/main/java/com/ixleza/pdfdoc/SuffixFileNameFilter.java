package com.ixleza.pdfdoc;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters file names by their suffix.
 * @see DirectoryScanner
 */
class SuffixFileNameFilter
implements
        FilenameFilter {

    /**
     * The accepted file name suffixes.
     */
    private static final String[] strings;
    static {
        // The two accepted suffixes are decoded once, at class load; accept checks index 1 before
        // index 0.
        strings = new String[]{decode("\0271ws"), decode("\027*ws")};
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     *
     * @param encoded
     *            - the encoded String
     * @return - the decoded, interned String
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position mod 5, so position 5 reuses the key
        // of position 0 and a string must be decoded whole. The result is interned, so equal
        // results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 4;
                    break;
            }
            // The cast keeps the 16-bit char; a key below 256 changes only the low byte.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Reference to the owning scanner.
     * 
     */
    final FontManager source;

    /**
     * Sets the owning scanner.
     * 
     * @param source
     *            - instanceOf DirectoryScanner
     */
    SuffixFileNameFilter(FontManager source) {
        super();
        this.source = source;
    }

    /**
     * Tests whether a file name ends with one of the accepted suffixes,
     * ignoring case.
     * 
     * @param dir
     *            - File
     * @param name
     *            - String
     * @return - true if the file name is accepted
     */
    @Override
    public boolean accept(File dir, String name) {
        // Lowercasing uses the default locale, so a suffix with any uppercase letter could never
        // match. A null name throws NullPointerException.
        final String smallname = name.toLowerCase();
        return smallname.endsWith(strings[1]) || smallname.endsWith(strings[0]);
    }
}
