/*
 * Exposes this product's licensing entry points as static methods built around one lazily created
 * identity. Each method except isVrsLicensed gets that identity and, unless LicenseValidator
 * reports a bypass, verifies the signature of the class it calls next before delegating to
 * LicenseValidator or ProductMetadata. isVrsLicensed only asks whether the identity carries a
 * named flag. The static lock guards identity creation and serializes metadata reads and writes.
 */
package com.ixleza.products.webcapture;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

public final class WebCaptureProduct {
  private static Object lock;
  private static WebCaptureIdentity identity;

  private static final String[] strings;

  static {
    // literals are XOR-obfuscated with a repeating five-value key
    String[] encoded = {"", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 125;
            break;
          case 1:
            key = 68;
            break;
          case 2:
            key = 78;
            break;
          case 3:
            key = 106;
            break;
          default:
            key = 36;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
    // Assigned in the static initializer, so it exists before any static method can synchronize on
    // it.
    lock = new Object();
  }

  private WebCaptureProduct() {
  }

  /**
   * Retrieves the product identity object for this product, suitable for use
   * with all LicenseValidator methods
   * @return The identity of WebCapture
   */
  public static Identity getIdentity() {
    synchronized (lock) {
      // Creating the identity under the lock means that concurrent first callers all receive the
      // same single instance.
      if (identity == null) {
        identity = new WebCaptureIdentity();
      }
      return identity;
    }
  }

  /**
   * Checks if this product is licensed, and throws a license exception if not.
   */
  public static void checkLicense() {
    Identity productIdentity = getIdentity();

    // When the bypass is reported, the signature step is skipped and only the license decision
    // below applies.
    if (!LicenseValidator.byPassJarSignCheck()) {
      if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
        throw new IxlezaLicenseException(strings[1]);
      }
    }

    LicenseValidator.throwIfNotLicensed(productIdentity);
  }

  /**
   * Returns whether this product is currently licensed.
   * @return True if the user has a valid license.
   */
  public static boolean isLicensed() {
    Identity productIdentity = getIdentity();

    if (!LicenseValidator.byPassJarSignCheck()) {
      if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
        // Reports the product as unlicensed, instead of throwing, when the validator class is not
        // signed.
        return false;
      }
    }

    return LicenseValidator.isLicensed(productIdentity);
  }

  /**
   * Unlike isLicensed, this runs no signature check: the result depends only on whether
   * LicenseValidator finds the flag named by strings[0] for this identity.
   */
  public static boolean isVrsLicensed() {
    Identity productIdentity = getIdentity();
    return LicenseValidator.containsFlag(productIdentity, strings[0]);
  }

  @AtalaInternal
  public static void setMetadata(ProductToken token, String key, String value) {
    // Holding the lock across the signature check and the write keeps metadata updates serialized
    // with reads made through getMetadata.
    synchronized (lock) {
      Identity productIdentity = getIdentity();

      if (!LicenseValidator.byPassJarSignCheck()) {
        if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
          throw new RuntimeException(strings[3]);
        }
      }

      ProductMetadata.setData(token, productIdentity, key, value);
    }
  }

  @AtalaInternal
  public static String getMetadata(ProductToken token, String key) {
    synchronized (lock) {
      Identity productIdentity = getIdentity();

      if (!LicenseValidator.byPassJarSignCheck()) {
        if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
          throw new RuntimeException(strings[2]);
        }
      }

      return ProductMetadata.getData(token, productIdentity, key);
    }
  }
}
