/*
 * Supplies the product identity that the licensing code looks up. The constructor hands two
 * strings from a static table and an empty int array to the Identity base constructor. The static
 * initializer fills that two-slot table once, XOR-ing each character with a key that repeats every
 * five positions, so the table is ready before any constructor can read it.
 */
package com.ixleza.products.ocr;

import com.ixleza.products.Identity;

/**
 * The identity for the JoltOcr product.
 *
 */
public class JoltOcrIdentity extends Identity {
    /**
     * Create an identity for the JoltOcr product.
     */
    JoltOcrIdentity() {
        // The table slots are passed in reverse order, slot 1 first and slot 0 second, and the
        // empty array passes no integer values.
        super(strings[1], strings[0], new int[]{}); 
    }
    
    /**
     * Holds the two decoded strings and is assigned only once, at the end of the static
     * initializer.
     */
    private static final String[] strings;

    // Decodes the obfuscated strings used by this class.
    static {
        String[] target;
        String[] result = new String[2];
        target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        l1: while (true) {
            int prevState = state;
            char[] chars = encoded.toCharArray();
            int k = 0;
            char[] chars1 = chars;
            int flag;
            if (chars1.length == 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int pos = k;
                    while (true) {
                        char ch = chars2[pos];
                        int key;
                        // The key depends on the character's position modulo 5, so position 0 uses
                        // 6, position 1 uses 96 and position 5 wraps back to 6.
                        switch (k % 5) {
                            case 0:
                                key = 6;
                                break;
                            case 1:
                                key = 96;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        chars2[pos] = (char) (ch ^ key);
                        k++;
                        if (chars1.length != 0) {
                            break;
                        }
                        chars2 = chars1;
                        pos = chars1.length;
                    }
                    flag = 1;
                    continue;
                }
                int max = chars1.length;
                if (max > k) {
                    flag = 0;
                    continue;
                }
                String decoded = new String(chars1).intern();
                // On the first pass prevState is -1, so the default case stores slot 0 and loops
                // again. On the second pass prevState is 0, which falls through to store slot 1
                // and publish the array.
                switch (prevState) {
                    case 0:
                        break;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        encoded = "";
                        state = 0;
                    continue l1;
                }
                target[index] = decoded;
                strings = result;
                break;
            }
            break;
        }
        
    }

}
