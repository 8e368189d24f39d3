/*
 * Finds an existing pattern resource equivalent to a new one for a given writer by delegating to
 * the PatternList passed in at construction.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.resourcemanagement.PatternList;
import com.ixleza.pdfdoc.resourcemanagement.PatternResource;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

class AlternateResourceLookup implements EquivalentResourceLookup<PdfDictionary2> {
	private PatternList lookup;

	public AlternateResourceLookup(PatternList lookup) {
		this.lookup = lookup;
	}

	@Override
	public TypedResourceEntry<PdfDictionary2> get(TypedResourceEntry<PdfDictionary2> entry, PdfDocumentWriter writer) {
		// The entry must really be a PatternResource, or the cast throws ClassCastException; the
		// raw cast lets the list's result go back as the generic entry type.
		return (TypedResourceEntry) lookup.getEquivalentResource((PatternResource) entry, writer);
	}
}
