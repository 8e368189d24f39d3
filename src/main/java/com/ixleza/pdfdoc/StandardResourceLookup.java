/*
 * Finds an existing ExtGState resource equivalent to a new one for a given writer by delegating to
 * the ExtGStateList passed in at construction.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.resourcemanagement.ExtGStateList;
import com.ixleza.pdfdoc.resourcemanagement.ExtGStateResource;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

class StandardResourceLookup implements EquivalentResourceLookup<PdfDictionary2> {
	private ExtGStateList lookup;

	public StandardResourceLookup(ExtGStateList lookup) {
		this.lookup = lookup;
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> get(TypedResourceEntry<PdfDictionary2> entry, PdfDocumentWriter writer) {
		// The entry must really be an ExtGStateResource, or the cast throws ClassCastException;
		// the raw cast lets the list's result go back as the generic entry type.
		return (TypedResourceEntry) lookup.getEquivalentResource((ExtGStateResource) entry, writer);
	}
}
