/*
 * Models a rubber stamp markup annotation whose only own state is a label string, and maps it to
 * and from a mid-level StampAnnotation, where the label travels as the annotation's Name. Every
 * constructor funnels into the label-and-bounds form, so a stamp made without arguments gets empty
 * bounds and the DRAFT label. Importing and projecting both fall back to the DRAFT label text when
 * no name or label is present. Validation reports a missing or empty label as a minor problem that
 * carries its own repair.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.StampAnnotation;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

public class RubberStampAnnotation extends BaseMarkupAnnotation {

    private String stampLabel;

    /**
     * Chains through the bounds constructor, so the result has empty bounds and the DRAFT kind's
     * label.
     */
    public RubberStampAnnotation() {
        this(PdfBounds.empty());
    }

    public RubberStampAnnotation(PdfBounds bounds) {
        this(RubberStampKind.DRAFT, bounds);
    }

    public RubberStampAnnotation(RubberStampKind rubberStampKind, PdfBounds bounds) {
        this(stringFromRubberStampKind(rubberStampKind), bounds);
    }

    /**
     * A null label is rejected before bounds or label are set, so a failed construction leaves no
     * partial state to rely on.
     */
    public RubberStampAnnotation(String label, PdfBounds bounds) {
        if (label == null)
            throw new IllegalArgumentException(strings3[0]); 
        setBounds(bounds);
        setStampLabel(label);
    }

    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot() {
        return new StampAnnotation();
    }

    @Override
    protected void validateProperties(ProblemList problemList, PageRepairContext context) {
        // Null and zero-length labels are both reported, since either would project an unusable
        // Name; base validation runs afterwards so its problems are collected too.
        if (getStampLabel() == null || getStampLabel().length() == 0)
            problemList.add(new AnnotationPropertyProblem(this, strings3[3], strings3[1], 
                        PdfRepairConsequences.minor(strings3[2]), context, new RubberStampLabelRepair(this))); 
        super.validateProperties(problemList, context);
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources globalResources, PdfDocument2 finalDoc, PdfPage finalPage, Annotation source, ImportedObjectManager importedObjectManager) {
        // The type check runs before the base import, so a source of the wrong type fails before
        // any shared properties are copied.
        throwOnIncorrectAnnotationType(source, StampAnnotation.class);
        super.initializeFromMLAnnot(page, globalResources, finalDoc, finalPage, source, importedObjectManager);
        StampAnnotation ml = ObjectCasts.as(source, StampAnnotation.class);
        // An imported stamp without a Name still ends up with a label, the DRAFT kind's text.
        setStampLabel((ml.getName() != null) ? ml.getName() : stringFromRubberStampKind(RubberStampKind.DRAFT));
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation source, PdfPageRenderer pageRenderer, RenderingContext renderingContext) {
        throwOnIncorrectAnnotationType(source, StampAnnotation.class);
        // Base properties are projected first; the Name is written after them, so this value is
        // the one left on the stamp.
        super.projectProperties(source, pageRenderer, renderingContext);
        StampAnnotation ml = ObjectCasts.as(source, StampAnnotation.class);
        ml.setName((getStampLabel() != null) ? getStampLabel() : 
                stringFromRubberStampKind(RubberStampKind.DRAFT));
    }

    public static String stringFromRubberStampKind(RubberStampKind rubberStampKind) {
        // The label is the enum constant's toString text, so a null kind throws
        // NullPointerException here.
        return rubberStampKind.toString();
    }

    public final String getStampLabel() {
        return getStampLabelField();
    }

    public final void setStampLabel(String value) {
        setStampLabelField(throwIfReadOnly(value));
    }

    private String getStampLabelField() {
        return this.stampLabel;
    }

    private void setStampLabelField(String value) {
        this.stampLabel = value;
    }

    private static final String[] strings3;

    static {
        strings3 = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Strings are stored XOR-encoded with a repeating five-value mask and decoded at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask cycles with the character index, for example index 7 gives 7 % 5 = 2 and uses
        // 33; applying the same XOR again restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
