package com.ixleza.imaging.colormanagement;

import com.ixleza.imaging.colormanagement.support.ICCProfileInfo;

import java.io.IOException;

public class ColorProfile implements com.ixleza.shared.Disposable {
  /**
   * Class that represents an International Color Consortium (ICC) color profile.
   */
  
  /**
   * A static reference to an sRGB ColorProfile instance.  Created lazily.
   */
  private static ColorProfile srgbProfile;
  
  /**
   * Used to lock the srgbProfile property.
   */
  private static Object lock = new Object();
  
  /**
   * An ICCProfileInfo instance that contains the parsed ICC profile data.
   */
  public ICCProfileInfo _profileInfo;
  
  /**
   * An array of bytes that represents the ICC profile data.
   */
  private byte[] profileBytes = null;
  
  /**
   * Creates a new instance of ColorProfile.
   */
  public ColorProfile() {
      com.ixleza.products.imaging.ImagingProduct.checkLicense();
  }
  
  /**
   * Creates a new color profile with the given data.
   * This data must be a valid International Color Consortium (ICC) format
   * color profile.
   * @param data The profile data.
   */
  public ColorProfile(byte[] data) {
      if (data == null) {
          throw new IllegalArgumentException(messages[1]);
      }
      com.ixleza.products.imaging.ImagingProduct.checkLicense();
      // The data is copied, so later changes to the caller's array do not alter this profile.
      profileBytes = new byte[data.length];
      System.arraycopy(data, 0, profileBytes, 0, data.length);

      try {
        // fromBytes also gives null for data it cannot parse, so getProfileInfo may return null in
        // either case while the bytes are still kept.
        _profileInfo = ICCProfileInfo.fromBytes(profileBytes);
      } catch (IOException e) {
        // Unparseable data leaves the profile info unset.
      }
  }
  
  /**
   * Override in derived class to add extra object cleanup.
   * @param disposing true when called from dispose()
   */
  protected void dispose(boolean disposing) {
  }

  /**
   * Gets the byte array representation of the ICC profile data.
   * @return An array of bytes that contains the ICC profile data.
   */
  public byte[] getProfileBytes() {
    // Returns the internal array, not a copy; the no-argument constructor leaves it null.
    return profileBytes;
  }
  
  /**
   * Gets a ICCProfileInfo representation of the ICC profile data.
   * @return An ICCProfileInfo instance that contains the parsed ICC profile data.
   */
  public final ICCProfileInfo getProfileInfo() {
    return _profileInfo;
  }
  
  /**
   * Releases resources held by this instance.
   */
  public void dispose() {
    dispose(true);
  }
  
  /**
   * Gets an sRGB profile object.
   * @return A ColorProfile object that represents a standard sRGB color space.
   */
  public static ColorProfile fromSrgb() {
    // The lock makes concurrent first calls build a single shared instance; later calls return
    // that same object.
    synchronized (lock) {
      if (srgbProfile == null) {
        // Uses the factory current at the first call; a factory set later does not change the
        // cached profile.
        byte[] pData = StandardColorProfileDataFactory.getInstance().getProfileData(messages[0]);
        srgbProfile = new ColorProfile(pData);
      }
    }
    return srgbProfile;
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
          key = 57;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 74;
          break;
        case 3:
          key = 34;
          break;
        default:
          key = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so equal results share one String instance.
    return new String(chars).intern();
  }
  
  private static final String[] messages = { unmask("J'\r`"), unmask("") };
}
