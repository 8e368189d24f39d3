/*
 * Gives button-type widget annotations a caption and carries it between this object and the CA
 * entry of the mid-level button field's appearance characteristics (MK). Loading reads MK.CA
 * before delegating to the base widget initialization, and projecting writes the caption back,
 * creating MK when it is absent, before the base projection runs. The constructor installs an
 * empty AppearanceSet, and the field type is always BTN.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.PdfButtonField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.WidgetAppearanceCharacteristics;
import com.ixleza.products.AtalaInternal;

/**
 * Implements a base class for Widget annotations of "Button"
 * type. These share the ability to present a caption.
 */
public abstract class BaseButtonWidgetAnnotation extends BaseWidgetAnnotation {
    /**
     * Null until it is set by a caller or read from MK.CA during loading.
     */
    private String caption;

    /** The caption to display within the button. */
    public final String getCaption() {
        return getCaptionValue();
    }

    
    public final void setCaption(String value) {
        
        // The value returned by throwIfReadOnly, not the raw argument, is what gets stored.
        value = throwIfReadOnly(value);
        
        
        setCaptionValue(value);
    }
    private String getCaptionValue() {
        return caption;
    }

    private void setCaptionValue(String value) {
        caption = value;
    }
    public BaseButtonWidgetAnnotation() {
        // Every button starts with an empty appearance set, so code reading getAppearance on a new
        // button does not meet null from this class.
        AppearanceSet appSet = new AppearanceSet();
        setAppearance(appSet);
    }

    @Override
    @AtalaInternal
    public FieldType getFieldType() {
        return FieldType.BTN;
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument, PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
        PdfButtonField mlButtonField = ObjectCasts.as(mlAnnotation, PdfButtonField.class);
        // Annotations that are not a PdfButtonField, or that have no MK, leave the caption as it
        // was, and the base initialization still runs.
        if (mlButtonField != null) {
            if (mlButtonField.getMK() != null) {
                // Goes through setCaption, so the read-only check applies during loading as well.
                setCaption(mlButtonField.getMK().getCA());
            }
        }

        super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
        PdfButtonField mlButtonField = ObjectCasts.as(mlAnnotation, PdfButtonField.class);
        if (mlButtonField != null) {
            // An empty MK is created so the caption always has a place to be written, and a null
            // caption is written as CA too.
            if (mlButtonField.getMK() == null) {
                mlButtonField.setMK(new WidgetAppearanceCharacteristics());
            }
            mlButtonField.getMK().setCA(getCaption());
        }
        super.projectProperties(mlAnnotation, renderer, context);
    }
}
