/*
 * A button field that sets PUSHBUTTON when it is constructed and otherwise relies on the base
 * button import.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.products.AtalaInternal;

public class PushButtonFormField extends BaseButtonFormField
{
    public PushButtonFormField()
    {
        // The flag is set directly through setFlag, so a new push button is not dirty. On import
        // the base class replaces the flags with a copy of the source field's flags.
        this.setFlag(FieldFlag.PUSHBUTTON, true);
    }
    
    @Override
    protected void implementMe()
    {
        
    }
    
    @Override
    @AtalaInternal
    public void initializeFromMLAcroFormField(PdfForm parent, 
            PdfDocument2 document, AcroForm acroForm, FormField field)
    {
        super.initializeFromMLAcroFormField(parent, document, acroForm, field);
    }
}
