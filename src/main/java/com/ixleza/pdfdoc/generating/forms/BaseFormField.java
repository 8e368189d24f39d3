/*
 * Holds the shared state of an editable form field (flags, names, parent and child links, default
 * text appearance and additional actions) and moves it between the mid-level FormField model and
 * this object. makeFormField picks a subclass from the source field's type.
 * initializeFromMLAcroFormField copies the source into that subclass and recurses into its kids.
 * projectProperties writes the state back onto a field made by makeFinalField. The public setters
 * pass through throwIfReadOnly, which can reject changes to read-only fields and otherwise sets
 * the dirty flag that markClean clears.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.actions.AnnotationAdditionalActions;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class BaseFormField implements FormElement
{
    // [0]: read-only violation message, [1]: null flag message
    private static final String[] MESSAGES = { decode(""), decode("") };

    /**
     * Field flags; on import they are replaced by a copy of the source field's flags, and they are
     * written unchanged to the projected field.
     */
    private EnumSet<FieldFlag> flags;
    private AnnotationAdditionalActions additionalActions;
    /**
     * When true, guarded setters on a read-only field throw instead of changing it; it is false
     * after construction.
     */
    private boolean enforceReadOnly;
    /**
     * Set by every guarded setter that does not throw, and cleared by markClean.
     */
    private boolean dirty;
    /**
     * Element state whose dirty and read-only markers are updated by markClean and
     * setIsFieldReadOnly.
     */
    private TrackedList<FormElement> elementState;
    private PdfTextAppearance defaultTextAppearance;
    private FormElement parentField;
    /**
     * Children built from the source field's kids; each one gets this field as its parent.
     */
    private ArrayList<FormElement> childFields;
    private String fieldName;
    private String fieldAlternateDescription;
    private String fieldNameForExport;
    /**
     * The mid-level field this object was imported from, kept by initializeFromMLAcroFormField.
     */
    private FormField originalField;
    
    /**
     * Starts with no flags, enforcement off and a clean state, with empty element and child lists
     * and fresh additional actions, so none of these members is null.
     */
    protected BaseFormField()
    {
        flags = EnumSet.noneOf(FieldFlag.class);
        enforceReadOnly = false;
        dirty = false;
        this.elementState = new TrackedList<FormElement>();
        this.childFields = new ArrayList<FormElement>();
        setAdditionalActions(new AnnotationAdditionalActions());
    }

    // Decodes an encoded string literal by XOR-ing each character with a
    // repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
    
    /**
     * Returns the type of the form field.
     * @return The type of the form field.
     */
    @AtalaInternal
    public abstract FieldType getFieldType();
    
    /**
     * Creates a mid-level {@link FormField} carrying this field's type.
     * @return A type-appropriate mid-level field.
     */
    @AtalaInternal
    public FormField makeFinalField()
    {
        // The type comes from the subclass; for example a CheckboxFormField yields FT BTN. The
        // other properties are added later by projectProperties.
        FormField field = new FormField();
        field.setFT(getFieldType());
        return field;
    }

    /**
     * Returns the additional actions of this field.
     * @return The additional actions.
     */
    public final AnnotationAdditionalActions getAdditionalActions()
    {
        return this.additionalActions;
    }

    private final void setAdditionalActions(
            AnnotationAdditionalActions actions)
    {
        this.additionalActions = actions;
    }
    
    @AtalaInternal
    public static BaseFormField makeFormField(FormField formField)
    {
        BaseFormField result = null;
        // TX, SIG and CH map to their own classes and BTN is split further by flags. Any other
        // type, including NONE, falls through to GenericFormField. A null type throws
        // NullPointerException from the enum switch.
        switch (formField.getFT())
        {
            case TX:
                result = new TextFormField();
                break;
            case BTN:
                result = makeButtonFormField(formField);
                break;
            case SIG:
                result = new SignatureFormField();
                break;
            case CH:
                result = new ChoiceFormField();
                break;
            default:
                result = new GenericFormField();
                break;
        }
        return result;
    }
    
    private static BaseButtonFormField makeButtonFormField(FormField formField)
    {
        BaseButtonFormField result = null;
        // Classification by flags: PUSHBUTTON gives a push button even when RADIO is also set.
        // Neither flag gives a checkbox. RADIO without PUSHBUTTON gives a radio button.
        EnumSet<FieldFlag> flags = EnumSet.copyOf(formField.getFf());
        if (flags.contains(FieldFlag.PUSHBUTTON))
        {
            result = new PushButtonFormField();
        }
        else if (!flags.contains(FieldFlag.PUSHBUTTON) &&
                !flags.contains(FieldFlag.RADIO))
        {
            result = new CheckboxFormField();
        }
        else if (flags.contains(FieldFlag.RADIO))
        {
            result = new RadioButtonFormField();
        }
        return result;
    }
    
    @AtalaInternal
    public void projectProperties(PdfDocument3 document, AcroForm acroform,
            FormField finalField)
    {
        // Flags and the three names are written as they stand, so a null name stays null on the
        // output field.
        finalField.setFf(this.flags);
        finalField.setT(this.getFieldName());
        finalField.setTU(this.getFieldAlternateDescription());
        finalField.setTM(this.getFieldNameForExport());
        // Kids is set to a new empty list here; this method adds no child fields to it.
        if (this.childFields != null)
        {
            finalField.setKids(new PdfObjectList());
        }
    }

    @AtalaInternal
    public void initializeFromMLAcroFormField(PdfForm parent,
            PdfDocument2 document, AcroForm acroForm, FormField field)
    {
        // Order matters here. The flags are copied before the name setters run, and those setters
        // go through throwIfReadOnly. So the import marks the field dirty, and it would throw if
        // enforcement were already on for a read-only source.
        this.setOriginalField(field);
        this.flags = EnumSet.copyOf(field.getFf());
        this.setFieldName(field.getT());
        this.setFieldAlternateDescription(field.getTU());
        this.setFieldNameForExport(field.getTM());
        // Children are built from the source's kids into childFields. Each one is then pointed
        // back at this field, so getFieldFullName can walk upward.
        PdfGeneratedDocument.importFormElements(parent, document, acroForm,
                field.getKids(), this.getChildFields());
        for (FormElement childField : this.getChildFields())
        {
            childField.setParentField(this);
        }
        // The DA string is parsed with the parent form's import resource info to give the default
        // text appearance.
        this.setDefaultTextAppearance(PdfForm.dAStringToAPdfTextAppearance(
                document, parent.getImportResourceInfo(), field.getDA()));
    }

    /**
     * Gets a value indicating whether changing a property of a read-only
     * field throws an exception.
     * @return True if an exception is thrown; otherwise false.
     */
    public boolean getEnforceReadyOnlyWithException()
    {
        return this.enforceReadOnly;
    }
    
    /**
     * Sets a value indicating whether changing a property of a read-only
     * field throws an exception.
     * @param value True to throw an exception; otherwise false.
     */
    public void setEnforceReadyOnlyWithException(boolean value)
    {
        this.enforceReadOnly = value;
    }
    
    /**
     * Guard used by setters. It throws only when enforcement is on and the READ_ONLY flag is set.
     * Otherwise it marks the field dirty and returns the value unchanged, so the value can be
     * passed straight to the raw setter. A rejected change leaves the dirty flag as it was.
     */
    protected <T> T throwIfReadOnly(T value)
    {
        if (this.getEnforceReadyOnlyWithException() && 
                this.getIsFieldReadOnly())
        {
            throw new UnsupportedOperationException(MESSAGES[0]);
        }
        this.markDirty();
        return value;
    }

    /**
     * Marks this field as changed.
     */
    @AtalaInternal
    public final void markDirty()
    {
        this.dirty = true;
    }

    /**
     * Marks this field and its tracked element state as unchanged.
     */
    @AtalaInternal
    public final void markClean()
    {
        // Clears both this field's flag and the element state's flag; isDirty reports only this
        // field's own flag.
        this.dirty = false;
        this.elementState.setIsDirty(false);
    }

    /**
     * Returns a value indicating whether this field has been changed.
     * @return A value indicating whether this field is dirty.
     */
    @AtalaInternal
    public boolean isDirty()
    {
        return this.dirty;
    }
    
    public final PdfTextAppearance getDefaultTextAppearance()
    {
        return this.defaultTextAppearance;
    }
    
    public final void setDefaultTextAppearance(
            PdfTextAppearance appearance)
    {
        this.defaultTextAppearance = appearance;
    }

    @Override
    public final FormElement getParentField()
    {
        return this.parentField;
    }

    @Override
    public final void setParentField(FormElement value)
    {
        this.parentField = value;
    }

    @Override
    public List<FormElement> getChildFields()
    {
        return this.childFields;
    }

    private String getRawFieldName()
    {
        return this.fieldName;
    }

    private void setRawFieldName(String value)
    {
        this.fieldName = value;
    }

    @Override
    public String getFieldName()
    {
        return getRawFieldName();
    }
    
    @Override
    public void setFieldName(String value)
    {
        setRawFieldName(this.<String>throwIfReadOnly(value));
    }

    private String getRawFieldAlternateDescription()
    {
        return this.fieldAlternateDescription;
    }

    private void setRawFieldAlternateDescription(String value)
    {
        this.fieldAlternateDescription = value;
    }

    @Override
    public String getFieldAlternateDescription()
    {
        return getRawFieldAlternateDescription();
    }
    
    @Override
    public void setFieldAlternateDescription(String value)
    {
        setRawFieldAlternateDescription(
                this.<String>throwIfReadOnly(value));
    }

    private String getRawFieldNameForExport()
    {
        return this.fieldNameForExport;
    }

    private void setRawFieldNameForExport(String value)
    {
        this.fieldNameForExport = value;
    }

    @Override
    public String getFieldNameForExport()
    {
        return getRawFieldNameForExport();
    }
    
    @Override
    public void setFieldNameForExport(String value)
    {
        setRawFieldNameForExport(this.<String>throwIfReadOnly(value));
    }
    
    @AtalaInternal
    boolean hasFlag(FieldFlag flag)
    {
        return this.flags.contains(flag);
    }
    
    @AtalaInternal
    void setFlag(FieldFlag flag, boolean value)
    {
        // setFlag does no read-only check itself; the public flag setters route the value through
        // throwIfReadOnly first.
        if (flag == null)
        {
            throw new IllegalArgumentException(MESSAGES[1]);
        }
        if (value)
        {
            this.flags.add(flag);
        }
        else
        {
            this.flags.remove(flag);
        }
    }

    @Override
    public boolean getIsFieldReadOnly()
    {
        return hasFlag(FieldFlag.READ_ONLY);
    }
    
    @Override
    public void setIsFieldReadOnly(boolean value)
    {
        // The check reads the current flag, so with enforcement on, a field that is already
        // read-only throws here even when value is false.
        setFlag(FieldFlag.READ_ONLY, this.<Boolean>throwIfReadOnly(value));
        this.elementState.setIsReadOnly(true);
    }

    @Override
    public boolean getIsFieldRequired()
    {
        return hasFlag(FieldFlag.REQUIRED);
    }
    
    @Override
    public void setIsFieldRequired(boolean value)
    {
        setFlag(FieldFlag.REQUIRED, this.<Boolean>throwIfReadOnly(value));
    }

    @Override
    public boolean getIsFieldNoExport()
    {
        return hasFlag(FieldFlag.NO_EXPORT);
    }
    
    @Override
    public void setIsFieldNoExport(boolean value)
    {
        setFlag(FieldFlag.NO_EXPORT, this.<Boolean>throwIfReadOnly(value));
    }

    @Override
    public String getFieldFullName()
    {
        // Recursively prefixes the parent's full name with a dot, so a field named city under
        // address gives address.city. StringBuilder appends a null name as the text null.
        StringBuilder builder = new StringBuilder();
        if (getParentField() != null)
        {
            builder.append(getParentField().getFieldFullName());
            builder.append('.');
        }
        builder.append(getFieldName());
        return builder.toString();
    }

    @AtalaInternal
    public FormField getOriginalField()
    {
        return originalField;
    }

    @AtalaInternal
    public void setOriginalField(FormField originalField)
    {
        this.originalField = originalField;
    }

}
