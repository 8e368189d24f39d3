/*
 * Builds ExtGState resources for the ResourceBuilder contract: build wraps the document, its
 * cross-reference entry and the dictionary in a new ExtGStateResource.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.pdfdoc.resourcemanagement.ExtGStateResource;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

class StandardResourceBuilder implements ResourceBuilder<PdfDictionary2> {
	private StandardResourceBuilder() {
		// this constructor left intentionally empty
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> build(PdfDocument2 doc, XrefEntry xrefEntry, PdfDictionary2 dicet) {
		return new ExtGStateResource(doc, xrefEntry, dicet);
	}

	/**
	 * The marker argument is ignored; it only selects this package-visible overload instead of the
	 * private constructor.
	 */
	StandardResourceBuilder(ResourceBuilderCtorMarker marker) {
		this();
	}
}
