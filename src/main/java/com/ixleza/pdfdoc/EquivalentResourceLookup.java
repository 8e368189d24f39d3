/*
 * Contract that maps a newly built resource entry to an equivalent entry for a writer; the
 * implementations here each delegate to one typed resource list.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

interface EquivalentResourceLookup<T extends PdfDictionary2> {
	TypedResourceEntry<T> get(TypedResourceEntry<T> newResource, PdfDocumentWriter writer);
}
