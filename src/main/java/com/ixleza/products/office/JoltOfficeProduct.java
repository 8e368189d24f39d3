/*
 * Gives the product one lazily created, shared identity and uses it for license checks, flag
 * lookups and product metadata reads and writes. Before delegating to LicenseValidator or
 * ProductMetadata, each method confirms that the delegate class passes AtalaSignatureChecker,
 * unless LicenseValidator reports that this check is bypassed. Error messages come from a string
 * table filled once when the class is initialized.
 */
package com.ixleza.products.office;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

public class JoltOfficeProduct {

    private JoltOfficeProduct() {
    }

    private final static String[] strings;

    // XORs each character with a repeating five-value key
    private static String decode(String src) {
        char[] chars = src.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 117;
            }
            // XOR is its own inverse, and the key repeats by index: index 6 uses key 13 because 6
            // % 5 is 1.
            chars[x] = (char) (chars[x] ^ key);
        }
        // intern() returns the pooled canonical instance, so equal decoded texts share one String
        // object.
        return new String(chars).intern();
    }

    static {
        strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
    }

    /**
     * One monitor guards both identity creation and metadata access. Java locks are reentrant, so
     * the metadata methods can call getIdentity while holding it.
     */
    private final static Object lock = new Object();

    private static JoltOfficeIdentity instance;

    public static Identity getIdentity() {
        synchronized (JoltOfficeProduct.lock) {
            // At most one identity is built per loaded copy of this class. Later calls return the
            // same object.
            return instance != null ? instance : (instance = new JoltOfficeIdentity());
        }
    }

    public static void checkLicense() {
        Identity identity = getIdentity();
        // A failed signature check throws before any license lookup is made.
        if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
            throw new IxlezaLicenseException(strings[2]);
        }
        LicenseValidator.throwIfNotLicensed(identity);
    }

    public static boolean containsFlag(String flag) {
        Identity identity = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck()
                && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
            throw new IxlezaLicenseException(strings[0]);
        }
        return LicenseValidator.containsFlag(identity, flag);
    }

    public static boolean isLicensed() {
        Identity identity = getIdentity();
        // Unlike checkLicense, a failed signature check here yields false rather than an
        // exception.
        if (!LicenseValidator.byPassJarSignCheck()) {
            if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                return false;
            }
        }
        return LicenseValidator.isLicensed(identity);
    }

    @AtalaInternal
    public static void setMetadata(ProductToken token, String name, String value) {
        synchronized (JoltOfficeProduct.lock) {
            Identity identity = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck()) {
                // Metadata calls verify ProductMetadata itself, not LicenseValidator, and run
                // entirely under the lock.
                if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
                    throw new RuntimeException(strings[3]);
                }
            }
            ProductMetadata.setData(token, identity, name, value);
        }
    }

    @AtalaInternal
    public static String getMetadata(ProductToken token, String name) {
        synchronized (JoltOfficeProduct.lock) {
            Identity identity = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck()) {
                if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
                    throw new RuntimeException(strings[1]);
                }
            }
            return ProductMetadata.getData(token, identity, name);
        }
    }
}
