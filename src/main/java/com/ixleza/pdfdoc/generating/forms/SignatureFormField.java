/*
 * Signature form field with no state of its own: loading from and writing back to the mid-level
 * AcroForm field pass straight to the base class, and only the reported field type differs from
 * the base class's behaviour.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;

/**
 * Represents a signature field of a PDF form.
 */
public class SignatureFormField extends BaseFormField
{
	//---------------internal----------------------------
	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public void initializeFromMLAcroFormField(PdfForm form, PdfDocument2 document,
		AcroForm acroForm, FormField field)
	{		
		// Only the shared base properties are loaded; no signature value is read here.
		super.initializeFromMLAcroFormField(form, document, acroForm, field);
	}

	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public void projectProperties(PdfDocument3 document, AcroForm acroForm, FormField field)
	{
		super.projectProperties(document, acroForm, field);
	}

	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public FieldType getFieldType()
	{
		// SIG marks this field as a signature field.
		return FieldType.SIG;
	}
}
