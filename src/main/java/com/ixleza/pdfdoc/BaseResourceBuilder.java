/*
 * Builds XObject resources for the ResourceBuilder contract: build wraps the document, its
 * cross-reference entry and the dictionary in a new XObjectResource.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;
import com.ixleza.pdfdoc.resourcemanagement.XObjectResource;

class BaseResourceBuilder implements ResourceBuilder<PdfDictionary2> {
	private BaseResourceBuilder() {
		// this constructor left intentionally empty
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> build(PdfDocument2 doc, XrefEntry xrefEntry, PdfDictionary2 dicet) {
		return new XObjectResource(doc, xrefEntry, dicet);
	}

	/**
	 * The marker argument is ignored; it only selects this package-visible overload instead of the
	 * private constructor.
	 */
	BaseResourceBuilder(ResourceBuilderCtorMarker marker) {
		this();
	}
}
