package com.ixleza.products.pdfdoc;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;

/**
 * This is a Helper class for dealing with license requirements
 */
public final class JoltPdfProduct {
	// masked strings, decoded once when the class is loaded
	private static final String[] strings = new String[4];
	static {
		String[] data = strings;
		int index = 0;
		String value = "";
		int state = -1, key = 0;
		char[] buf = null;
		int len = 0;
		// This makes four passes, with state 0 to 3 after the increment. Each pass stores its
		// buffer in slot index and advances index. State 3 stores the last slot and leaves.
		decrypt: while (true) {
			// advance the state and load the next value into the buffer
			state++;
			buf = value.toCharArray();
			len = buf.length;
			key = 0;
			while (len > key) {
				// on each pass, xor the encrpyed character with a mask value
				// that is derived from the current byte index; store the decrypted
				// character value back into the array
				int mask = 0;
				// For example, position 4 gives 4 % 5 = 4 and mask 112.
				switch (key % 5) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 11;
					break;
				default:
					mask = 112;
					break;
				}
				// store the character value
				buf[key] = (char) (buf[key] ^ mask);
				key++;
			}
			// so we've run all the bytes through the decrypted chunk;
			// we are now going to advance to the next chunk
			switch (state) {
			case 1:
				data[index] = new String(buf).intern();
				data = strings;
				index = 2;
				value = "";
				continue;
			case 2:
				data[index] = new String(buf).intern();
				data = strings;
				index = 3;
				value = "";
				continue;
			case 3:
				data[index] = new String(buf).intern();
				break decrypt;
			default:
				data[index] = new String(buf).intern();
				data = strings;
				index = 1;
				value = "";
				continue;
			}
		}
	}	
	
	/**
	 * Declared after the static block, so it is still null while that block runs.
	 */
	private static Object lock = new Object ();
	private JoltPdfProduct() {}
	/**
	 * This initializer runs after the static block. After that, identity is set only by
	 * getIdentity.
	 */
	private static JoltPdfIdentity identity = null;
	public static Identity getIdentity() {
		synchronized (lock) {
			if (identity == null) {
				identity = new JoltPdfIdentity();
			}
			return identity;
		}
	}
	
	public static void checkLicense() {
		Identity id = getIdentity();
		// Because && short-circuits, the signature check runs only when the bypass is off.
		if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
			throw new IxlezaLicenseException(strings[1]);
		}
		LicenseValidator.throwIfNotLicensed(id);
	}
	
	/**
	 * Checks whether the license contains the given flag.
	 * @param featureName
	 */
	public static boolean containsFlag(String featureName) {
		Identity id = getIdentity();
		if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
			throw new IxlezaLicenseException(strings[0]);
		}
		return LicenseValidator.containsFlag(id, featureName);
	}

	public static boolean isLicensed() {
		Identity id = getIdentity();
		// A failed signature check returns false here instead of throwing.
		if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(LicenseValidator.class)) {
			return false;
		}
		return LicenseValidator.isLicensed(id);
	}
	
	@AtalaInternal
	public static void setMetadata(ProductToken token, String key, String value) {
		// The nested getIdentity call re-enters lock, which the owning thread is allowed to do.
		synchronized (lock) {
			Identity id = getIdentity();
			// Checks ProductMetadata's signature and fails with a RuntimeException rather than a
			// license exception.
			if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
				throw new RuntimeException(strings[2]);
			}
			ProductMetadata.setData(token, id, key, value);
		}
	}
	
	@AtalaInternal
	public static String getMetadata(ProductToken token, String key) {
		synchronized (lock) {
			Identity id = getIdentity();
			if (!LicenseValidator.byPassJarSignCheck() && !AtalaSignatureChecker.isAtalaSigned(ProductMetadata.class)) {
				throw new RuntimeException(strings[3]);
			}
			return ProductMetadata.getData(token, id, key);
		}
	}
}
