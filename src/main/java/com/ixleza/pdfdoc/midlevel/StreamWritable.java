/*
 * Lets an object write itself through a PdfDocumentWriter for the XrefEntry it is given.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface StreamWritable
{
	void toStream(XrefEntry newXrefEntry, PdfDocumentWriter writer);
}
