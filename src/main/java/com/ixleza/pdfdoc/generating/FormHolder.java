/*
 * Holds one form in its own field; subclasses override both accessors to redirect storage to
 * another object.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class FormHolder
{
	private PdfForm form;
	
    public PdfForm getForm() { return form; }
    
    public void setForm(PdfForm value) { form = value; }
}
