package com.ixleza.ocr;

import java.util.ArrayList;

/**
 * Resource loader for the generic OCR resources.
 */

public class GenericOcrResourceLoader extends OcrResourceLoader {

  private static String ocrResources;

  public static String getOcrResources() {
    return ocrResources;
  }

  /**
   * Returns the base paths in which resources are looked up.
   */
  public static ArrayList<String> getBaseResourcePaths() {
    ArrayList<String> ret = new ArrayList<String>();
    ret.add(combine(makeLocalPath(""), ocrResources));
    return ret;
  }

  /**
   * Returns the given path unchanged.
   */
  protected static String makeLocalPath(String s) {
    return s;
  }

  /** Reverses the XOR encoding applied to the embedded string constant. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 119;
        break;
      case 1:
        mask = 73;
        break;
      case 2:
        mask = 101;
        break;
      case 3:
        mask = 83;
        break;
      default:
        mask = 108;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  static {
    ocrResources = decode("8*\u0017\u0001\u0009\u0004&\u0010!\u000f\u0012:");
  }

}
