package com.ixleza.imaging.colormanagement;

/**
 * Base class that an application can derive from to provide
 * specific definitions for built-in, commonly used color profiles.
 */
public abstract class StandardColorProfileDataFactory {
  private static StandardColorProfileDataFactory instance;
  private static BuiltInProfileDataFactory builtInInstance;
  private static Object lock = new Object();

  public abstract byte[] getProfileData(String name);
  
  public static StandardColorProfileDataFactory getInstance() {
    synchronized(lock) {
      return instance;
    }
  }
  
  public static void setInstance(StandardColorProfileDataFactory value) {
    if (value == null)
      throw new IllegalArgumentException(nullInstanceMessage);
    synchronized(lock) {
      instance = value;
    }
  }
  
  public static StandardColorProfileDataFactory getBuiltInInstance() {
    return builtInInstance;
  }
  
  public static final String SRGB; 
  public static final String CMYK;

  static {
    SRGB = unmask("!M\u001eT"); 
    CMYK = unmask("\u0011R\u0000]");

    builtInInstance = new BuiltInProfileDataFactory();
    instance = builtInInstance;
  }

  /**
   * Reverses the XOR masking applied to stored message strings.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 82;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 67;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
 
  private static final String nullInstanceMessage = unmask("");
}
