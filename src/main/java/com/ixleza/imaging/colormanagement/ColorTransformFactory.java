/*
 * Keeps a process-wide ColorTransformFactory from which callers obtain transforms through make,
 * plus a built-in factory created during class initialization. The built-in factory also becomes
 * the current instance, so getInstance returns it until setInstance installs another.
 */
package com.ixleza.imaging.colormanagement;

public abstract class ColorTransformFactory {
  private static ColorTransformFactory instance;
  private static ColorTransformFactory builtInInstance;
  /**
   * Declared before the static block so it is already set when that block calls setInstance and
   * synchronizes on it.
   */
  private static Object lock = new Object();
  
  public abstract ColorTransform make(ColorProfile sourceProfile, ColorProfile destProfile);
  
  public static ColorTransformFactory getInstance() {
    synchronized (lock) {
      return instance;
    }
  }
  
  public static void setInstance(ColorTransformFactory value) {
    synchronized (lock) {
      // Rejecting null keeps the current instance non-null after class initialization.
      if (value == null)
        throw new IllegalArgumentException(nullInstanceMessage);
      instance = value;
    }
  }
  
  public static ColorTransformFactory getBuiltInInstance() {
    return builtInInstance;
  }
  
  static {
    // Runs before nullInstanceMessage is assigned; this works because the value passed here is
    // non-null, so the message is never read.
    builtInInstance = new BuiltInColorTransformFactory();
    setInstance(builtInInstance);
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
          key = 80;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  private static final String nullInstanceMessage = unmask("");
}
