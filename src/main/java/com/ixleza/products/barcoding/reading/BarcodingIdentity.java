/*
 * Builds the two strings that make up this product's Identity: a static initializer rewrites each
 * entry once at class load, and the package-private constructor passes the first and second
 * entries, with an empty int array, to the Identity superclass.
 */
package com.ixleza.products.barcoding.reading;

import com.ixleza.products.Identity;

public class BarcodingIdentity extends Identity {

	/**
	 * Decodes the obfuscated message strings.
	 */
	private static final String[] messages;
    static {
        String[] p = {"", ""};
        for (int entry = 0; entry < p.length; entry++) {
            char[] chars = p[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // The key repeats every five characters, so positions 0 and 5 share a key.
                switch (index % 5) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 126;
                        break;
                }
                // XOR changes the character in place; applying the same key again restores it.
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            p[entry] = new String(chars).intern();
        }
        messages = p;
    }
	
	/**
	 * Package-private, so only classes in this package, such as BarcodingProduct's lazy getter,
	 * can construct it.
	 */
	BarcodingIdentity() {
		super(messages[0], messages[1], new int[] {});
	}
}
