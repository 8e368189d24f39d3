/*
 * Adds a base URI property to PdfDictionary2 and handles one property name locally when
 * initializing from a realized object, passing every other name to the superclass.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.net.URI;

@AtalaInternal
public class UriDictionary extends PdfDictionary2 {
	
	private URI base;
	
	
	
	/**
	 * The base URI for all other items in an ML dictionary.
	 * @return The base URI
	 */
	@ParamSpec(flags=4)
	public final URI getBase() {
		return base;
	}
	
	public final void setBase(URI value) {
		this.base = value;
	}
	
	@Override
	protected boolean initializePropertyFromRealizedObject(
			PdfDocument2 doc, String name,
			com.ixleza.internals.reflection.PropertyDescriptor accessor, ParamDescriptor m,
			Object realizedValue) {
		// For this name the result depends only on whether realizedValue is non-null; nothing is
		// stored and super is not called.
		if (name.equals(specialPropertyName)) {
			if (realizedValue != null) {
				return true;
			}
			return false;
		}
		return super.initializePropertyFromRealizedObject(doc, name,
				accessor, m, realizedValue);
	}
	
	private static final String specialPropertyName;
	
	static {
		// decode the obfuscated property name
		char[] chars = "".toCharArray();
		// Each character is XORed with one of five keys picked by its index modulo 5, so indices 0
		// and 5 share a key.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		specialPropertyName = new String(chars).intern();
	}

}
