/*
 * Exposes this product's licensing entry points as static methods built around one lazily created
 * identity. Each method first gets that identity. Unless LicenseValidator reports that the jar
 * signature check may be skipped, it then verifies the signature of the class it is about to call,
 * and only after that delegates to LicenseValidator or ProductMetadata. The static lock guards
 * identity creation and also serializes metadata reads and writes.
 */
package com.ixleza.products.imaging;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

public final class ImagingProduct {
  private static Object lock;
  private static ImagingIdentity identity;

  private static final String[] strings;

  static {
    // literals are XOR-obfuscated with a repeating five-value key
    String[] encoded = {"", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 75;
            break;
          case 1:
            key = 88;
            break;
          case 2:
            key = 87;
            break;
          case 3:
            key = 127;
            break;
          default:
            key = 109;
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

  private ImagingProduct() {
  }

  /**
   * Retrieves the product identity object for this product, suitable for use
   * with all LicenseValidator methods
   */
  public static Identity getIdentity() {
    synchronized (lock) {
      // Creating the identity under the lock means that concurrent first callers all receive the
      // same single instance.
      if (identity == null) {
        identity = new ImagingIdentity();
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
        // An unsigned validator class fails the check before any license data is consulted.
        throw new IxlezaLicenseException(strings[2]);
      }
    }

    LicenseValidator.throwIfNotLicensed(productIdentity);
  }

  /**
   * Returns whether this product is currently licensed.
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

  @AtalaInternal
  public static void setMetadata(ProductToken token, String key, String value) {
    // Holding the lock across both the check and the write keeps metadata updates serialized with
    // reads made through getMetadata.
    synchronized (lock) {
      Identity productIdentity = getIdentity();

      if (!LicenseValidator.byPassJarSignCheck()) {
        // Here the signature of ProductMetadata, not LicenseValidator, is verified, because
        // ProductMetadata is the class called next.
        if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
          throw new RuntimeException(strings[0]);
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
          throw new RuntimeException(strings[1]);
        }
      }

      return ProductMetadata.getData(token, productIdentity, key);
    }
  }
}
