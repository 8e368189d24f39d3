package com.ixleza.imaging.colormanagement;

/**
 * Class that represents a color transformation between two ColorProfiles.
 */
public abstract class ColorTransform {
  /**
   * A reference to the source ColorProfile for the transformation.
   */
  protected ColorProfile _sourceProfile;
  
  /**
   * A reference to the destination ColorProfile for the transformation.
   */
  protected ColorProfile _destProfile;

  
  /**
   * Binds a ColorTransform instance to a source and destination ColorProfile.
   * @param sourceProfile The source ColorProfile that represents the source colorspace definition.
   * @param destProfile The destination ColorProfile that represents the output destination
   *      colorspace definition.
   */
  public ColorTransform(ColorProfile sourceProfile,
                        ColorProfile destProfile) {
      if (sourceProfile == null) {
          throw new IllegalArgumentException(messages[1]);
      }
      if (destProfile == null) {
          throw new IllegalArgumentException(messages[0]);
      }
      _sourceProfile = sourceProfile;
      _destProfile = destProfile;
  }

  /**
   * Converts from the source profile's colorspace to the destination profile's 
   * colorspace.
   * @param source The source image.
   * @param destPixelFormat The destination pixel format.
   * @return An AtalaImage in the destination color space with a destination pixel
   *      format.
   */
  public abstract com.ixleza.imaging.AtalaImage convertColorSpace(com.ixleza.imaging.AtalaImage source, com.ixleza.imaging.PixelFormat destPixelFormat);

  /**
   * Reverses the XOR masking applied to stored message strings.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 77;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  private static final String[] messages = { unmask(""), unmask("") };
}
