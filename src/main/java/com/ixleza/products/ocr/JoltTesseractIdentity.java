/*
 * Builds the Identity for this product: a static initializer transforms two string constants once
 * when the class loads, and the constructor passes the second and first of them, plus an empty int
 * array, to the Identity superclass.
 */
package com.ixleza.products.ocr;

import com.ixleza.products.Identity;

public class JoltTesseractIdentity extends Identity {
    private static final String[] STRINGS = new String[2];

    static {
        STRINGS[0] = "";
        STRINGS[1] = "";
        // decode the obfuscated strings with a repeating five-key XOR
        for (int j = 0; j < STRINGS.length; j++) {
            if (STRINGS[j] == null) {
                continue;
            }
            char[] ca = STRINGS[j].toCharArray();
            // Index 7 gives 7 % 5 = 2, so that character takes the case 2 key; each result is
            // interned and written back over its array entry.
            for (int i = 0; i < ca.length; ++i) {
                switch (i % 5) {
                    case 0:
                        ca[i] ^= 0x7f;
                        break;
                    case 1:
                        ca[i] ^= 0x77;
                        break;
                    case 2:
                        ca[i] ^= 0x0b;
                        break;
                    case 3:
                        ca[i] ^= 0x0c;
                        break;
                    default:
                        ca[i] ^= 0x3a;
                        break;
                }
            }
            STRINGS[j] = new String(ca).intern();
        }
    }

    /**
     * Package-private, so only code in this package can create it.
     */
    JoltTesseractIdentity() {
        super(STRINGS[1],
              STRINGS[0],
              new int[] {
              });
    }
}
