/*
 * A check box button field that holds its current and default values as plain strings. On import,
 * nameStringFromObject turns the V and DV entries into strings. On projection they are written
 * back as names through PdfKeywordCache, and a null value stays null. The checked and cleared
 * constants come from CheckboxWidgetAnnotation.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.annotations.CheckboxWidgetAnnotation;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfKeywordCache;
import com.ixleza.pdfdoc.midlevel.PdfName;
import com.ixleza.products.AtalaInternal;

public class CheckboxFormField extends BaseButtonFormField
{
    private String value;
    private String defaultValue;
    
    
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
        // Runs after the base import, so the flags are already in place. Both values pass through
        // the guarded setters and so mark the field dirty.
        this.setValue(nameStringFromObject(field.getV()));
        this.setDefaultValue(nameStringFromObject(field.getDV()));
    }
    
    @Override
    @AtalaInternal
    public void projectProperties(PdfDocument3 document, AcroForm acroForm,
            FormField finalField)
    {
        super.projectProperties(document, acroForm, finalField);
        // A null value writes null rather than a name.
        finalField.setV(this.getValue() != null ? 
                PdfKeywordCache.fromString(this.getValue()) : null);
        finalField.setDV(this.getDefaultValue() != null ? 
                PdfKeywordCache.fromString(this.getDefaultValue()) : null);
    }
    
    @AtalaInternal
    public static String nameStringFromObject(Object name)
    {
        if (name == null)
        {
            return null;
        }
        String value;
        value = ObjectCasts.as(name, String.class);
        if (value != null)
        {
            return value;
        }
        PdfName pn;
        pn = ObjectCasts.as(name, PdfName.class);
        if (pn != null)
        {
            return pn.getName();
        }
        return null;
    }

    private final String getRawValue()
    {
        return this.value;
    }
    private final void setRawValue(String value)
    {
        this.value = value;
    }

    public final String getValue()
    {
        return getRawValue();
    }

    public final void setValue(String value)
    {
        setRawValue(this.throwIfReadOnly(value));
    }

    private final String getRawDefaultValue()
    {
        return this.defaultValue;
    }

    private final void setRawDefaultValue(String value)
    {
        this.defaultValue = value;
    }

    public final String getDefaultValue()
    {
        return getRawDefaultValue();
    }

    public final void setDefaultValue(String value)
    {
        setRawDefaultValue(this.throwIfReadOnly(value));
    }
    
    public static String getCheckedValue()
    {
        // Delegates, so the field and its widget use the same checked-state name.
        return CheckboxWidgetAnnotation.getCheckedValue();
    }
    
    public static String getClearedValue()
    {
        return CheckboxWidgetAnnotation.getClearedValue();
    }
}
