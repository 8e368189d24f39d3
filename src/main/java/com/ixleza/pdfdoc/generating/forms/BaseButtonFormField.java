/*
 * Common base for push button, check box and radio button fields. It fixes the field type to BTN
 * and leaves the import to BaseFormField.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.products.AtalaInternal;

public abstract class BaseButtonFormField extends BaseFormField
{         
    @Override
    @AtalaInternal
    public void initializeFromMLAcroFormField(PdfForm parent,
            PdfDocument2 document, AcroForm acroForm, FormField field)
    {
        super.initializeFromMLAcroFormField(parent, document, acroForm, field);
    }
    
    /**
     * Each subclass must implement this; CheckboxFormField and PushButtonFormField both give it an
     * empty body.
     */
    protected abstract void implementMe();
    
    @Override
    @AtalaInternal
    public FieldType getFieldType()
    {
        return FieldType.BTN;
    }
}
