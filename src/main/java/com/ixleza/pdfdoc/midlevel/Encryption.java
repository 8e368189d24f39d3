/*
 * Holds the common encryption dictionary entries as fields with getter and setter pairs carrying
 * ParamSpec annotations.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The entries every encryption dictionary has: the security handler, the algorithm, the key length and the
 * crypt filters.
 */
@AtalaInternal
public class Encryption extends PdfDictionary2 {
	private String filter;
	private int v;
	/**
	 * Starts at 40 to match defaultLength(); change both together.
	 */
	private int length = 40;
	private PdfDictionary2 cf;

	@ParamSpec(flags = 8)
	public final String getFilter() {
		return filter;
	}

	public final void setFilter(String value) {
		filter = value;
	}

	@ParamSpec(flags = 4)
	public final int getV() {
		return v;
	}

	public final void setV(int value) {
		v = value;
	}

	@ParamSpec(flags = 4, version = 1.4)
	public final int getLength() {
		return length;
	}

	public final void setLength(int value) {
		length = value;
	}

	public static int defaultLength() {
		return 40;
	}

	@ParamSpec(flags = 4, version = 1.5)
	public final PdfDictionary2 getCF() {
		return cf;
	}

	public final void setCF(PdfDictionary2 value) {
		cf = value;
	}
}
