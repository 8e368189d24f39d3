package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;

import org.joda.time.DateTime;

/// <summary>Popups are small pop-up windows that display the content of an annotation or a simple text string.
/// If a parent annotation (also called "the owner" or "source" annotation) is associated,
/// some values are retrieved from it.</summary>
public class PopupAnnotation extends BaseAnnotation {
    public PopupAnnotation() { }

    /**
     * The link is set in both directions: the popup records its parent and the parent records the
     * popup. So parent must not be null.
     */
    public PopupAnnotation(PdfBounds bounds, BaseMarkupAnnotation parent) {
        setBounds(bounds);
        setParentAnnotation(parent);
        parent.setPopup(this);
    }

    @AtalaInternal
    @Override
    public void projectProperties(Annotation mlAnnot, PdfPageRenderer renderer, RenderingContext context) {
        throwOnIncorrectAnnotationType(mlAnnot, com.ixleza.pdfdoc.midlevel.PopupAnnotation.class);
        super.projectProperties(mlAnnot, renderer, context);

        com.ixleza.pdfdoc.midlevel.PopupAnnotation ourPopup = ObjectCasts.as(mlAnnot, com.ixleza.pdfdoc.midlevel.PopupAnnotation.class);
        // The title comes from getAuthorName(), so a markup parent's author is written, not this
        // popup's own field.
        ourPopup.setOpen(getIsOpen());
        ourPopup.setT(getAuthorName());
    }

    @AtalaInternal
    @Override
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 doc, PdfPage p, Annotation mlAnnot, ImportedObjectManager manager) {
        throwOnIncorrectAnnotationType(mlAnnot, com.ixleza.pdfdoc.midlevel.PopupAnnotation.class);
        super.initializeFromMLAnnot(page, resources, doc, p, mlAnnot, manager);

        com.ixleza.pdfdoc.midlevel.PopupAnnotation ourPopup = ObjectCasts.as(mlAnnot, com.ixleza.pdfdoc.midlevel.PopupAnnotation.class);
        // These setters forward to the parent when one is attached, so the popup's own fields
        // change only while it has no markup parent.
        setIsOpen(ourPopup.getOpen());
        setAuthorName(ourPopup.getT());
    }

    @AtalaInternal
    @Override
    public Annotation makeFinalAnnot() {
        return new com.ixleza.pdfdoc.midlevel.PopupAnnotation();
    }

    private final boolean isOpenValue() { return open; }

    private void storeOpenFlag(boolean flag) { open = flag; }
    private boolean open;
    /// <summary>Gets or sets a value indicating whether we represent an open (unhidden) popup window.</summary>
    public final boolean getIsOpen() { return isOpenValue(); }
    /// <summary>Gets or sets a value indicating whether we represent an open (unhidden) popup window.</summary>
    public final void setIsOpen(boolean value) { storeOpenFlag(throwIfReadOnly(value)); }

    private BaseAnnotation parentAnnotation;
    /// <summary>Annotation to which we are connected.</summary>
/// <remarks>Setting this property to null saves the current contents, modification date,
/// author name and color of the connected annotation aside.</remarks>
    public final BaseAnnotation getParentAnnotation() { return parentAnnotation; }
    /// <summary>Annotation to which we are connected.</summary>
/// <remarks>Setting this property to null saves the current contents, modification date,
/// author name and color of the connected annotation aside.</remarks>
    public final void setParentAnnotation(BaseAnnotation value) {
        // The read-only check runs before any state changes. The snapshot has to be taken while
        // the old parent is still set, because the getters read through it; assigning first would
        // copy this popup's own stale fields.
        throwIfReadOnly(value);
        // Save current state away if the parent annotation is being removed (goes to null)
        if (value == null && parentAnnotation != null) {
            // TODO: This means if the state of the parent annotation changed, the popup
            // annotation wouldn't reflect that. The upside is that state saving is easy.
            contents = getContents();
            // With a non-markup parent, the getters already return this popup's fields, so the
            // copy leaves them unchanged.
            modificationDate = getModificationDate();
            authorName = getAuthorName();
            color = getColor();
        }
        parentAnnotation = value;
    }

    private String contents;
    /// <summary>Gets or sets the popup text value.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's text value.
/// Should there be no associated annotation, its own native text value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its contents property value immediately.</para>
/// </remarks>
    @Override
    public String getContents() {
        // Only a markup parent shares its values. With any other parent, or none, this popup uses
        // its own field.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            return getParentAnnotation().getContents();
        }
        return contents;
    }
    /// <summary>Gets or sets the popup text value.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's text value.
/// Should there be no associated annotation, its own native text value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its contents property value immediately.</para>
/// </remarks>
    @Override
    public void setContents(String value) {
        throwIfReadOnly(value);

        // With a markup parent the value is stored only on the parent, and this popup's own field
        // keeps its earlier value.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            getParentAnnotation().setContents(value);
        } else contents = value;
    }

    private String authorName;
    /// <summary>Gets or sets the name of the originator of the associated annotation or a placeholder value for popups without parent annotations.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its AuthorName property value immediately.</para>
/// </remarks>
    public final String getAuthorName() {
        // Read through the parent each time, so a later change on the parent shows up here without
        // copying.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            return map.getAuthorName();
        }
        return authorName;
    }
    /// <summary>Gets or sets the name of the originator of the associated annotation or a placeholder value for popups without parent annotations.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its AuthorName property value immediately.</para>
/// </remarks>
    public final void setAuthorName(String value) {
        throwIfReadOnly(value);

        // Writes go to the parent alone while it is attached. They are captured into this popup
        // only when the parent is set to null.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            map.setAuthorName(value);
        } else authorName = value;
    }

    private DateTime modificationDate;
    /// <summary>Gets or sets the modification date of the associated annotation or a placeholder value for popups without parent annotations.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its ModificationDate property value immediately.</para>
/// </remarks>
    @Override
    public DateTime getModificationDate() {
        // Same delegation rule as the contents: a markup parent's date wins over this popup's
        // field.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            return map.getModificationDate();
        }
        return modificationDate;
    }

    /// <summary>Gets or sets the modification date of the associated annotation or a placeholder value for popups without parent annotations.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its ModificationDate property value immediately.</para>
/// </remarks>
    @Override
    public void setModificationDate(DateTime value) {
        throwIfReadOnly(value);

        // With a markup parent this changes the parent's modification date, not just the popup's.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            map.setModificationDate(value);
        } else modificationDate = value;
    }

    private PdfColor color;
    /// <summary>Gets or sets the Color property of the associated annotation or the one of this popup.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its Color property value immediately.</para>
/// </remarks>
    @Override
    public PdfColor getColor() {
        // Same delegation rule as the contents: a markup parent's color wins over this popup's
        // field.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            return map.getColor();
        }
        return color;
    }

    /// <summary>Gets or sets the Color property of the associated annotation or the one of this popup.</summary>
/// <remarks><para>If the annotation has an associated markup annotation, the popup uses the parent's value.
/// Should there be no associated annotation, its own native value is used.</para>
/// <para>Changes to this value immediately reflect to the markup Annotation, if present. Values
/// cannot be set directly then.</para>
/// <para>Placing this value on a markup Annotation changes its Color property value immediately.</para>
/// </remarks>
    @Override
    public void setColor(PdfColor value) {
        throwIfReadOnly(value);

        // With a markup parent this recolors the parent annotation itself.
        if (getParentAnnotation() != null && getParentAnnotation() instanceof BaseMarkupAnnotation) {
            BaseMarkupAnnotation map = (BaseMarkupAnnotation) getParentAnnotation();
            map.setColor(value);
        } else color = value;
    }
}
