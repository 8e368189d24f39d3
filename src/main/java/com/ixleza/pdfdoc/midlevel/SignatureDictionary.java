/*
 * Holds the entries of a signature dictionary as properties with getters and setters. The filter
 * and subfilter names are strings, the certificate is held untyped, the contents are a PDF string,
 * the reference entries are a list, and the signing time is a Joda DateTime.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import org.joda.time.DateTime;

/**
 * A signature dictionary (/Type /Sig).
 */
@AtalaInternal
public class SignatureDictionary extends PdfDictionary2 {
	private String filter;
	private String subFilter;
	private Object cert;
	private PdfString contents;
	/**
	 * ByteRange starts as four zeros, a fixed-size array ready before any offsets are known.
	 * setByteRange swaps in the given array as it is.
	 */
	private long[] byteRange = new long[4];
	/**
	 * M starts at the value of getMinimumDate() rather than at null.
	 */
	private DateTime m = getMinimumDate();
	private PdfObjectList reference;

	@ParamSpec(flags = 8)
	public final String getFilter() {
		return filter;
	}

	public final void setFilter(String value) {
		filter = value;
	}

	@ParamSpec(flags = 12)
	public final String getSubFilter() {
		return subFilter;
	}

	public final void setSubFilter(String value) {
		subFilter = value;
	}

	@ParamSpec(flags = 4)
	public final Object getCert() {
		return cert;
	}

	public final void setCert(Object value) {
		cert = value;
	}

	@ParamSpec(flags = 0)
	public final PdfString getContents() {
		return contents;
	}

	public final void setContents(PdfString value) {
		contents = value;
	}

	@ParamSpec(flags = 0)
	public final long[] getByteRange() {
		return byteRange;
	}

	public final void setByteRange(long[] value) {
		byteRange = value;
	}

	@ParamSpec(flags = 4)
	public final DateTime getM() {
		return m;
	}

	public final void setM(DateTime value) {
		m = value;
	}

	@ParamSpec(flags = 4, elementClass = SignatureReferenceDictionary.class)
	public final PdfObjectList getReference() {
		return reference;
	}

	public final void setReference(PdfObjectList value) {
		reference = value;
	}
}
