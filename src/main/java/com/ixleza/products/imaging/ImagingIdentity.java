/*
 * Supplies the Identity used for this product's license checks: the static block derives a table
 * of strings, and the constructor passes two of them with an empty int array to the Identity
 * superclass.
 */
package com.ixleza.products.imaging;

import com.ixleza.products.Identity;

public final class ImagingIdentity extends Identity {
  private static final String[] strings;

  static {
    // literals are XOR-obfuscated with a repeating five-value key
    String[] encoded = {"", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        // The key cycles with character position, so index 7 uses the case 2 value and index 10
        // starts over at case 0.
        switch (i % 5) {
          case 0:
            key = 90;
            break;
          case 1:
            key = 50;
            break;
          case 2:
            key = 96;
            break;
          case 3:
            key = 118;
            break;
          default:
            key = 43;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  ImagingIdentity() {
    super(strings[0], strings[1], new int[0]);
  }
}
