package com.ixleza.products.office;

import com.ixleza.products.Identity;

public class JoltOfficeIdentity extends Identity {

    private final static String[] strings;

    // XORs each character with a repeating five-value key
    private static String decode(String src) {
        char[] chars = src.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 'q';
                    break;
                case 1:
                    key = 's';
                    break;
                case 2:
                    key = '\u0001';
                    break;
                case 3:
                    key = 'd';
                    break;
                default:
                    key = 'Q';
            }
            chars[x] = (char) (chars[x] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    JoltOfficeIdentity() {
        super(strings[1], strings[0], new int[] {});
    }

}
