/*
 * Repair context whose document can be replaced after construction: getDoc returns the document
 * given to setDoc, or the constructor's content while none is set or after setDoc(null).
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.BasicRepairContext;

@AtalaInternal
public class PdfRepairContext extends BasicRepairContext<PdfDocument2>
{
	private PdfDocument2 doc;
	
	public PdfRepairContext(PdfDocument2 document)
	{
		super(document);
	}
	public final PdfDocument2 getDoc()
	{
		return (doc != null) ? doc : getContent();
	}

	public final void setDoc(PdfDocument2 value)
	{
		doc = value;
	}

}
