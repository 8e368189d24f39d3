/*
 * Holds the registry, ordering and supplement values of a CID system info dictionary. getUCS
 * builds a preset instance from two strings that a static block decodes once, when the class
 * loads.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class CidSystemInfo extends PdfDictionary2 {
	private String registry;
	private String ordering;
	private int supplement;
	
	public CidSystemInfo() {
		
	}

	public CidSystemInfo(String registry,
							String ordering,
							int supplement) {
		this.registry = registry;
		this.ordering = ordering;
		this.supplement = supplement;
	}

    @ParamSpec
	public final String getRegistry() {
		return registry;
	}

	public final void setRegistry(String value) {
		registry = value;
	}

    @ParamSpec
	public final String getOrdering() {
		return ordering;
	}

	public final void setOrdering(String value) {
		ordering = value;
	}

    @ParamSpec
	public final int getSupplement() {
		return supplement;
	}

	public final void setSupplement(int value) {
		supplement = value;
	}

	/**
	 * Filled once by the static block below before any method can run. Index 0 becomes the
	 * registry and index 1 the ordering in getUCS.
	 */
	private static final String[] ucsEntries;

	// XOR-decodes the stored registry and ordering entries
	static {
		String[] encoded = new String[] {"", ""};
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int mask;
				// The mask cycles through five fixed values chosen by i % 5. For example,
				// characters 0 and 5 both use 17, and character 6 uses 72.
				switch(i % 5) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 74;
					break;
				default:
					mask = 55;
					break;
				}
				chars[i] = (char)(chars[i] ^ mask);
			}
			// Interning makes the result the same instance as any equal string literal.
			decoded[n] = new String(chars).intern();
		}
		ucsEntries = decoded;
	}
	
	/**
	 * Every call returns a new object with supplement 0, so a caller may change its copy without
	 * affecting later calls.
	 */
	public static CidSystemInfo getUCS() {
		return new CidSystemInfo(ucsEntries[0], ucsEntries[1], 0);
	}
}
