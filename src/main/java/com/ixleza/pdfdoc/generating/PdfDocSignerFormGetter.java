/*
 * Form holder that reads and writes the form of a document signer instead of keeping its own.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.digitalsignatures.PdfDocumentSigner;
import com.ixleza.pdfdoc.generating.forms.PdfForm;

public class PdfDocSignerFormGetter extends FormHolder
{
	private PdfDocumentSigner signer;
	
	public PdfDocSignerFormGetter(PdfDocumentSigner signer)
	{
		this.signer=signer;
	}
	
	@Override
    public final PdfForm getForm()
    {
    	// Delegates to the signer, leaving the inherited FormHolder field unused by this class.
    	return signer.getForm();
    }
    
    @Override
    public void setForm(PdfForm value)
    {
    	signer.setForm(value);
    }

}
