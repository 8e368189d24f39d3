/*
 * Gives static, non-instantiable access to licensing for this product. Each public method first
 * obtains one lazily created identity under a shared lock. Then, unless LicenseValidator reports
 * that the signature check is bypassed, it verifies that a class is signed via
 * AtalaSignatureChecker before delegating to LicenseValidator or ProductMetadata. The license
 * methods check LicenseValidator's class and the metadata methods check ProductMetadata's class.
 * Failures throw, except in isLicensed, which returns false.
 */
package com.ixleza.products.ocr;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

public final class JoltTesseractProduct {
    private static final String[] STRINGS = new String[4];

    static {
        STRINGS[0] = "";
        STRINGS[1] = "";
        STRINGS[2] = "";
        STRINGS[3] = "";
        // decode the obfuscated strings with a repeating five-key XOR
        for (int j = 0; j < STRINGS.length; j++) {
            if (STRINGS[j] == null) {
                continue;
            }
            char[] ca = STRINGS[j].toCharArray();
            // Same scheme as the identity class but with different keys; index 6 gives 6 % 5 = 1
            // and uses the case 1 key.
            for (int i = 0; i < ca.length; ++i) {
                switch (i % 5) {
                    case 0:
                        ca[i] ^= 0x20;
                        break;
                    case 1:
                        ca[i] ^= 0x3b;
                        break;
                    case 2:
                        ca[i] ^= 0x78;
                        break;
                    case 3:
                        ca[i] ^= 0x77;
                        break;
                    default:
                        ca[i] ^= 0x5c;
                        break;
                }
            }
            STRINGS[j] = new String(ca).intern();
        }
    }
    /**
     * Created on the first getIdentity call and reused; read and written only while holding LOCK.
     */
    private static JoltTesseractIdentity identity;
    /**
     * Guards identity creation and serializes metadata reads and writes; setMetadata and
     * getMetadata call getIdentity while already holding it, which Java's reentrant monitors
     * allow.
     */
    private static Object LOCK = new Object();

    private JoltTesseractProduct() {
        // can't be instantiated
    }

    // create an Identity if needed, and return it
    public static Identity getIdentity() {
        synchronized (LOCK) {
            if (identity == null) {
                identity = new JoltTesseractIdentity();
            }
            return identity;
        }

    }

    // throws an exception if the license check fails
    public static void checkLicense() {
        Identity ident = getIdentity();
        // The signature check is skipped entirely when the validator says so; otherwise an
        // unsigned LicenseValidator class aborts before the license itself is consulted.
        if (!LicenseValidator.byPassJarSignCheck()) {
            if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                throw new IxlezaLicenseException(STRINGS[1]);
            }
        }
        LicenseValidator.throwIfNotLicensed(ident);
    }

    // check for whether a product option flag is in this license
    public static boolean containsFlag(String flag) {
        Identity ident = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck()) {
            if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                throw new IxlezaLicenseException(STRINGS[3]);
            }
        }
        return LicenseValidator.containsFlag(ident, flag);
    }

    // check the license, but with a simple boolean rather than
    // exception driven
    public static boolean isLicensed() {
        Identity ident = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck()) {
            if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                // Reports an unsigned validator as unlicensed instead of throwing, so this path
                // gives a boolean result.
                return false;
            }
        }
        return LicenseValidator.isLicensed(ident);
    }

    @AtalaInternal
    // store product metadata
    public static void setMetadata(ProductToken token, String name,
            String data) {
        synchronized (LOCK) {
            Identity ident = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck()) {
                // Checks ProductMetadata's class rather than LicenseValidator's, and fails with a
                // plain RuntimeException rather than IxlezaLicenseException.
                if(!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
                    throw new RuntimeException(
                            STRINGS[2]);
                }
            }
            ProductMetadata.setData(token, ident, name, data);
        }
    }

    @AtalaInternal
    // read product metadata
    public static String getMetadata(ProductToken token, String name) {
        synchronized (LOCK) {
            Identity ident = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck()) {
                if( !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)  ) {
                    throw new RuntimeException(
                            STRINGS[0]);
                }
            }
            return ProductMetadata.getData(token, ident, name);
        }
    }
}
