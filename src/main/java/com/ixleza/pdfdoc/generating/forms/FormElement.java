package com.ixleza.pdfdoc.generating.forms;

import java.util.List;

public interface FormElement 
{
    FormElement getParentField();
    void setParentField(FormElement value);
    List<FormElement> getChildFields();
    String getFieldName();
    void setFieldName(String value);
    String getFieldAlternateDescription();
    void setFieldAlternateDescription(String value);
    String getFieldNameForExport();
    void setFieldNameForExport(String value);
    boolean getIsFieldReadOnly();
    
    /**
     * Marks or unmarks a field as read-only.
     * @param value true to mark the field read-only; otherwise false.
     */
    void setIsFieldReadOnly(boolean value) throws RuntimeException;
    boolean getIsFieldRequired();
    void setIsFieldRequired(boolean value) throws RuntimeException;
    boolean getIsFieldNoExport();
    void setIsFieldNoExport(boolean value);
    String getFieldFullName();
}
