/*
 * Models a radio-button group field. The constructor sets the radio flag, and
 * initializeFromMLAcroFormField reads the current and default values as name strings after the
 * base field's properties are read. projectProperties writes those values back as names into the
 * final field. Both values are plain strings, changed only through setters that pass through
 * throwIfReadOnly.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfKeywordCache;
import com.ixleza.products.AtalaInternal;

/**
 * A group of radio buttons (its kids are their widgets); its value is the state of the button that is on.
 */
public class RadioButtonFormField extends BaseButtonFormField {
	private String value;
	private String defaultValue;

	public RadioButtonFormField() {
		// The radio flag is set at construction, so it is on from the start for every instance.
		setFlag(FieldFlag.RADIO, true);
	}

	@Override
	protected void implementMe() {
	}

	@Override
	@AtalaInternal
	public void initializeFromMLAcroFormField(PdfForm parent, PdfDocument2 document, AcroForm acroForm,
			FormField field) {
		super.initializeFromMLAcroFormField(parent, document, acroForm, field);
		setValue(CheckboxFormField.nameStringFromObject(field.getV()));
		setDefaultValue(CheckboxFormField.nameStringFromObject(field.getDV()));
	}

	@Override
	@AtalaInternal
	public void projectProperties(PdfDocument3 document, AcroForm acroForm, FormField finalField) {
		super.projectProperties(document, acroForm, finalField);
		// A null value clears the entry instead of writing a name.
		finalField.setV(getValue() != null ? PdfKeywordCache.fromString(getValue()) : null);
		finalField.setDV(getDefaultValue() != null ? PdfKeywordCache.fromString(getDefaultValue()) : null);
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = throwIfReadOnly(value);
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(String value) {
		defaultValue = throwIfReadOnly(value);
	}
}
