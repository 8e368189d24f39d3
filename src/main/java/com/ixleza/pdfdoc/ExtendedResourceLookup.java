/*
 * Finds an existing shading resource equivalent to a new one for a given writer by delegating to
 * the ShadingList passed in at construction.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.resourcemanagement.ShadingList;
import com.ixleza.pdfdoc.resourcemanagement.ShadingResource;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

class ExtendedResourceLookup implements EquivalentResourceLookup<PdfDictionary2> {
	private ShadingList lookup;

	public ExtendedResourceLookup(ShadingList lookup) {
		this.lookup = lookup;
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> get(TypedResourceEntry<PdfDictionary2> entry, PdfDocumentWriter writer) {
		// The entry must really be a ShadingResource, or the cast throws ClassCastException; the
		// raw cast lets the list's result go back as the generic entry type.
		return (TypedResourceEntry) lookup.getEquivalentResource((ShadingResource) entry, writer);
	}
}
