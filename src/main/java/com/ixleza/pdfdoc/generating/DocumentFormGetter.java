/*
 * Form holder that reads and writes the form of a generated document instead of keeping its own.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class DocumentFormGetter extends FormHolder
{
	private PdfGeneratedDocument document;
	
	public DocumentFormGetter(PdfGeneratedDocument document)
	{
		this.document=document;
	}

	@Override
    public final PdfForm getForm()
    {
    	// Delegates to the document, so the inherited FormHolder field is never used by this
    	// class.
    	return document.getForm();
    }
    
    @Override
	public void setForm(PdfForm value)
    {
    	document.setForm(value);
    }

}
