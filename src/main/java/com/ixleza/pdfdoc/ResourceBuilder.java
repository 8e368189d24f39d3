/*
 * Contract that turns a document, its cross-reference entry and a dictionary into a typed resource
 * entry; the builders here differ only in the resource class they create.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;

interface ResourceBuilder<T extends PdfDictionary2> {
	TypedResourceEntry<T> build(PdfDocument2 doc, XrefEntry xrefEntry, T dicet);
}
