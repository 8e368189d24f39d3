/*
 * Finds an existing XObject resource equivalent to a new one for a given writer by delegating to
 * the XObjectList passed in at construction.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;
import com.ixleza.pdfdoc.resourcemanagement.XObjectList;
import com.ixleza.pdfdoc.resourcemanagement.XObjectResource;

class BaseResourceLookup implements EquivalentResourceLookup<PdfDictionary2> {
	private XObjectList lookup;

	public BaseResourceLookup(XObjectList lookup) {
		this.lookup = lookup;
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> get(TypedResourceEntry<PdfDictionary2> entry, PdfDocumentWriter writer) {
		// The entry must really be an XObjectResource, or the cast throws ClassCastException; the
		// raw cast lets the list's result go back as the generic entry type.
		return (TypedResourceEntry) lookup.getEquivalentResource((XObjectResource) entry, writer);
	}
}
