package com.ixleza.products.barcoding.reading;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;
import com.ixleza.products.pdfdoc.AtalaSignatureChecker;

/**
 * <code>BarcodingProduct</code> is a class to manage the license checking and
 * metadata for the barcoding reading product.
 * 
 */
public final class BarcodingProduct {

	private BarcodingProduct() {
	}

	// lock object for synchronized access to the identity and metadata
	private static Object lock = new Object();

	/**
	 * Identity does not override equals, so metadata keys compare this instance by reference.
	 * Keeping a single instance keeps stored values reachable.
	 */
	private static BarcodingIdentity identity = null;

	/**
	 * Method to retrieve the lazily created Identity for BarcodingProduct.
	 * 
	 * @return Identity - BarcodingProduct identity object
	 */
	public static Identity getIdentity() {
		// Created lazily under the lock, so concurrent callers get the same instance.
		synchronized(lock) {
			if(identity == null)
				identity = new BarcodingIdentity();
			return identity;
		}
	}
	
	
	/**
	 * Decodes the obfuscated message strings.
	 */
    private static final String[] messages;
    static {
        // Uses the same per-index XOR with different keys; index 4 uses key 82. Message use: [0]
        // containsFlag, [1] setMetadata, [2] checkLicense, [3] getMetadata.
        String[] p = {"", "", "", ""};
        for (int entry = 0; entry < p.length; entry++) {
            char[] chars = p[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            p[entry] = new String(chars).intern();
        }
        messages = p;
    }

	/**
	 * Checks the signature of LicenseValidator before asking it, unless byPassJarSignCheck allows
	 * skipping. A failed check throws.
	 */
	public static void checkLicense() {
		Identity id = getIdentity();
		if (!LicenseValidator.byPassJarSignCheck()
				&& !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class))
			throw new IxlezaLicenseException(messages[2]);
		LicenseValidator.throwIfNotLicensed(id);
	}

	/**
	 * Method to check that a given permission is in the license for barcoding
	 * 
	 * @param value
	 *            - the permission to check
	 * @return True - this license has the given permission. False - this license
	 *         does not have the given permission
	 */
	public static boolean containsFlag(String value) {
		Identity id = getIdentity();
		if (!LicenseValidator.byPassJarSignCheck()
				&& !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class))
			throw new IxlezaLicenseException(messages[0]);
		return LicenseValidator.containsFlag(id, value);
	}

	/**
	 * Method to check if there is a valid license for barcoding
	 * 
	 * @return True - license is valid; False - no license or license is not
	 *         valid
	 */
	public static boolean isLicensed() {
		// Runs the same signature check, but a failure returns false instead of throwing.
		Identity id = getIdentity();
		if (!LicenseValidator.byPassJarSignCheck()
				&& !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class))
			return false;
		return LicenseValidator.isLicensed(id);
	}

	
	/**
	 * **INTERNAL** This method is for internal use only!
	 * 
	 * Set client metadata for a target.
	 * 
	 * @param target
	 *            The token to attach the data to
	 * @param name
	 *            Name for data you want to attach to target
	 * @param value
	 *            Value of the data you want to attach to target
	 */
	@AtalaInternal
	public static void setMetadata(ProductToken target, String name, String value) {

		// The lock is reentrant, so the nested synchronized(lock) in getIdentity does not block.
		// The signature checked here is that of ProductMetadata, and a failure throws a plain
		// RuntimeException.
		synchronized(lock) {
			Identity id = getIdentity();
			if (!LicenseValidator.byPassJarSignCheck()
					&& !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class))
				throw new RuntimeException(messages[1]);
			ProductMetadata.setData(target, id, name, value);
		}
	}
	
	
	/**
	 * **INTERNAL** This method is for internal use only!
	 * 
	 * Get client metadata previously stored on a target.
	 * 
	 * @param target
	 *            The token the data is attached to
	 * @param name
	 *            Name for data you want to retrieve from target
	 * 
	 * @return string value associated with name
	 */
	@AtalaInternal
	public static String getMetadata(ProductToken target, String name) {
		// Returns null when nothing was stored for this token, identity and name.
		synchronized(lock) {

			Identity id = getIdentity();
			if (!LicenseValidator.byPassJarSignCheck()
					&& !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class))
				throw new RuntimeException(messages[3]);
			return ProductMetadata.getData(target, id, name);
		}
	}	
}
