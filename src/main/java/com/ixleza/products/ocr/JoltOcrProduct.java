/*
 * Exposes licensing and metadata access for one product through static methods that all share a
 * single lazily created identity. Unless LicenseValidator reports that signature checking is
 * bypassed, each checked method first confirms a library class is signed and only then delegates
 * to LicenseValidator or ProductMetadata. A failed check throws with a message taken from a
 * five-string table built in the static initializer. Identity creation and both metadata methods
 * synchronize on one lock object, so metadata reads and writes are serialized with each other and
 * with identity creation. The expiration and evaluation getters do no signature check.
 */
package com.ixleza.products.ocr;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

import java.util.Date;

/**
 * Methods to access the licensing and metadata information for the JoltOcr product.
 *
 */
public final class JoltOcrProduct {
    /**
     * Shared monitor for identity creation and metadata access; nothing reassigns it, although it
     * is not declared final.
     */
    private static Object lock = new Object();

    /**
     * The private constructor prevents instantiation, so the class is used only through its static
     * methods.
     */
    private JoltOcrProduct() {
    }

    /**
     * Created on the first call to getIdentity and reused after that; it is read and written only
     * while holding lock.
     */
    private static JoltOcrIdentity instance;

    /**
     * Creating the identity lazily under the lock ensures that concurrent first callers all
     * receive the same identity object.
     */
    public static Identity getIdentity() {
        synchronized (lock) {
            if (instance == null) {
                instance = new JoltOcrIdentity();
            }

            return instance;
        }
    }

    /**
     * Checks the license to see if the JoltOcr product is licensed.
     *  
     */
    public static void checkLicense() {
        Identity identity = getIdentity();
        try {
            // When the bypass flag is set, the signature check is skipped and only the license
            // itself is consulted.
            if (!LicenseValidator.byPassJarSignCheck()) {
                try {
                    // The signature check targets the LicenseValidator class itself, so the
                    // license result below is used only when that class passes.
                    if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                        throw new IxlezaLicenseException(strings[1]);
                    }
                } catch (IxlezaLicenseException signCheckEx) {
                    throw signCheckEx;
                }
            }
            // Throws IxlezaLicenseException when the product is not licensed; the catch below
            // passes that exception on unchanged.
            LicenseValidator.throwIfNotLicensed(identity);
        } catch (IxlezaLicenseException licenseEx) {
            throw licenseEx;
        }
    }

    /**
     * Tests whether a flag exists on the license.
     * 
     * @param flagName
     *            The flag to test.
     * @return Whether the current license contains that flag.
     */
    public static boolean containsFlag(String flagName) {
        Identity identity = getIdentity();
        try {
            if (!LicenseValidator.byPassJarSignCheck()) {
                try {
                    if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                        // Each license-checking method raises its signature failure with its own
                        // table slot: checkLicense uses 1, containsFlag uses 3 and getFlag uses 4.
                        throw new IxlezaLicenseException(strings[3]);
                    }
                } catch (IxlezaLicenseException signCheckEx) {
                    throw signCheckEx;
                }
            }
            // Reports only whether the flag is present; getFlag returns the flag's value instead.
            return LicenseValidator.containsFlag(identity, flagName);
        } catch (IxlezaLicenseException licenseEx) {
            throw licenseEx;
        }
    }

    /**
     * Gets the flag from the license.
     * 
     * @param flagName
     *            The flag to get.
     * @return The value of the flag.
     */
    public static String getFlag(String flagName) {
        Identity identity = getIdentity();
        try {
            if (!LicenseValidator.byPassJarSignCheck()) {
                try {
                    if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                        throw new IxlezaLicenseException(strings[4]);
                    }
                } catch (IxlezaLicenseException signCheckEx) {
                    throw signCheckEx;
                }
            }
            return LicenseValidator.getFlagValue(identity, flagName);
        } catch (IxlezaLicenseException licenseEx) {
            throw licenseEx;
        }
    }

    /**
     * Returns true if the product is licensed.
     * 
     * @return Whether the license contains JoltOcr and it is valid.
     * 
     */
    public static boolean isLicensed() {
        Identity identity = getIdentity();
        try {
            if (!LicenseValidator.byPassJarSignCheck()) {
                try {
                    if (!AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
                        // Unlike the other checks, an unsigned validator here returns false rather
                        // than throwing. An exception from the validator itself can still
                        // propagate.
                        return false;
                    }
                } catch (IxlezaLicenseException signCheckEx) {
                    throw signCheckEx;
                }
            }
            return LicenseValidator.isLicensed(identity);
        } catch (IxlezaLicenseException licenseEx) {
            throw licenseEx;
        }
    }

    /**
     * Sets metadata values for this product.
     * 
     * @param token
     *            The product token.
     * @param key
     *            The key to set.
     * @param value
     *            The value to set.
     * @category Internal
     */
    @AtalaInternal
    public static void setMetadata(ProductToken token, String key, String value) {
        // getIdentity takes this same lock again while it is held, which works because Java
        // monitors are reentrant.
        synchronized (lock) {
            Identity identity = getIdentity();
            try {
                if (!LicenseValidator.byPassJarSignCheck()) {
                    try {
                        // The metadata methods check ProductMetadata rather than LicenseValidator.
                        // A failure throws a plain RuntimeException, not IxlezaLicenseException,
                        // so callers catching only license exceptions will not catch it.
                        if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
                            throw new RuntimeException(strings[0]);
                        }
                    } catch (IxlezaLicenseException signCheckEx) {
                        throw signCheckEx;
                    }
                }
                // Stores the value under the combination of token, this product's identity and
                // key.
                ProductMetadata.setData(token, identity, key, value);
            } catch (IxlezaLicenseException licenseEx) {
                throw licenseEx;
            }
        }
    }

    /**
     * Gets the metadata value for this product.
     * 
     * @param token
     *            The product token.
     * @param key
     *            The key to get.
     * @return The value of the metadata for the product and key.
     * @category Internal
     */
    @AtalaInternal
    public static String getMetadata(ProductToken token, String key) {
        synchronized (lock) {
            Identity identity = getIdentity();
            try {
                if (!LicenseValidator.byPassJarSignCheck()) {
                    try {
                        if (!AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
                            // getMetadata uses table slot 2, while setMetadata uses slot 0.
                            throw new RuntimeException(strings[2]);
                        }
                    } catch (IxlezaLicenseException signCheckEx) {
                        throw signCheckEx;
                    }
                }
                // Runs under the same lock as setMetadata, so a read never interleaves with a
                // write made through this class.
                return ProductMetadata.getData(token, identity, key);
            } catch (IxlezaLicenseException licenseEx) {
                throw licenseEx;
            }
        }
    }

    /**
     * Gets the expiration date from the license.
     * @return Expiration date.
     */
    public static Date getExpirationDate() {
        // Delegates without any signature check; the only locking is the lock taken inside
        // getIdentity.
        return LicenseValidator.getExpirationDate(getIdentity());
    }
    
    /**
     * Gets whether the license that is in effect is a evaluation version.
     * 
     * @return The value that is in the license.
     */
    public static boolean getIsEvaluation() {
        // Like getExpirationDate, this method skips the signature check and returns whatever
        // LicenseValidator reports for the identity.
        return LicenseValidator.getIsEvaluation(getIdentity());
    }

    /**
     * Five exception messages: slots 0 and 2 serve the metadata methods, and slots 1, 3 and 4
     * serve the license checks.
     */
    private static final String[] strings;

    // Decodes the obfuscated strings used by this class.
    static {
        String[] target;
        String[] result = new String[5];
        target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        l1: while (true) {
            int prevState = state;
            char[] chars = encoded.toCharArray();
            int k = 0;
            char[] chars1 = chars;
            int flag;
            if (chars1.length == 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int pos = k;
                    while (true) {
                        char ch = chars2[pos];
                        int key;
                        // The key comes from the character's position modulo 5, cycling through
                        // 56, 22, 77, 60 and 18. For example, position 7 gives 7 % 5 = 2, so that
                        // character is XOR-ed with 77.
                        switch (k % 5) {
                            case 0:
                                key = 56;
                                break;
                            case 1:
                                key = 22;
                                break;
                            case 2:
                                key = 77;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 18;
                                break;
                        }
                        chars2[pos] = (char) (ch ^ key);
                        k++;
                        if (chars1.length != 0) {
                            break;
                        }
                        chars2 = chars1;
                        pos = chars1.length;
                    }
                    flag = 1;
                    continue;
                }
                int max = chars1.length;
                if (max > k) {
                    flag = 0;
                    continue;
                }
                String decoded = new String(chars1).intern();
                // The passes fill the slots in order. The first pass (prevState -1) takes the
                // default case and fills slot 0, and prevState 0, 1 and 2 fill slots 1 to 3.
                // prevState 3 breaks out, so the fifth value goes to slot 4 and the array is
                // published.
                switch (prevState) {
                    case 0:
                        target[index] = decoded;
                        target = result;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue l1;
                    case 1:
                        target[index] = decoded;
                        target = result;
                        index = 3;
                        encoded = "";
                        state = 2;
                        continue l1;
                    case 2:
                        target[index] = decoded;
                        target = result;
                        index = 4;
                        encoded = "";
                        state = 3;
                        continue l1;
                    case 3:
                        break;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        encoded = "";
                        state = 0;
                        continue l1;
                }
                target[index] = decoded;
                strings = result;
                break;
            }
            break;
        }

    }

}
