package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.color.PdfRgbColor;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.importing.PdfImporter;
import com.ixleza.pdfdoc.generating.rendering.PageContentRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateral;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateralCollection;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.RedactAnnotation;
import com.ixleza.products.AtalaInternal;

public class RedactionProposalAnnotation extends BaseMarkupAnnotation {

    private final String subtypeName = strings[1];
    private final double defaultFontSize = 10.0;
    private PdfRgbColor interiorColor;
    private PdfQuadrilateralCollection regions;
    private String templateName;
    private String overlayText;
    private boolean overlayTextRepeated;
    private PdfTextAppearance defaultTextAppearance;
    private AnnotationTextAlignment textAlignment = AnnotationTextAlignment.LEFT;
    private boolean autoGenerateBasicAppearance;

    public RedactionProposalAnnotation() {
        this(PdfBounds.empty());
    }

    public RedactionProposalAnnotation(PdfBounds bounds) {
        setBounds(bounds);
        setIntent(AnnotationIntent.NONE);
        setRegions(new PdfQuadrilateralCollection());
        setDefaultTextAppearance(new PdfTextAppearance(strings[0], defaultFontSize));
        setAutoGenerateBasicAppearance(true);
    }

    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot() {
        return new RedactAnnotation();
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources globalResources, PdfDocument2 finalDoc, PdfPage finalPage, Annotation source, ImportedObjectManager importedObjectManager) {
        throwOnIncorrectAnnotationType(source, RedactAnnotation.class);
        super.initializeFromMLAnnot(page, globalResources, finalDoc, finalPage, source, importedObjectManager);
        RedactAnnotation ml = ObjectCasts.as(source, RedactAnnotation.class);
        getRegions().populate(ml.getQuadPoints());
        setTextAlignment(AnnotationTextAlignment.fromMLAnnotationQuadding(ml.getQ()));
        if (getAppearance() == null) {
            setDefaultTextAppearance(PdfForm.dAStringToAPdfTextAppearance(finalDoc, page.getImportResourceInfo(), ml.getDA()));
        } 
        setOverlayText(ml.getOverlayText());
        setIsOverlayTextRepeated(ml.getRepeat());
        if (ml.getRO() != null) {
            String importedName = PdfImporter.importTemplateIntoResource(finalDoc, ml.getRO(), importedObjectManager, globalResources);
            if (importedName != null)
                setRedactionTemplate(importedName); 
        } 
        if (ml.getIC() != null && ml.getIC().length == 3) {
            setRedactionInteriorColor(PdfColorFactory.fromRgb(ml.getIC()[0], ml.getIC()[1], ml.getIC()[2]));
        } else {
            return;
        } 
        return;
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation source, PdfPageRenderer pageRenderer, RenderingContext renderingContext) {
        throwOnIncorrectAnnotationType(source, RedactAnnotation.class);
        RedactAnnotation ml = ObjectCasts.as(source, RedactAnnotation.class);
        if (getRegions().size() > 0) {
            ml.setQuadPoints(getRegions().toDoubleArray());
            setBounds(TextMarkupAnnotation.expandBounds(getBounds(), getRegions()));
        } 
        String generatedTemplateName = null;
        if (getAutoGenerateBasicAppearance())
            generatedTemplateName = makeBasicAppearance(renderingContext.getResources(), getBounds(), getRegions(), 2.0D, getColor()); 
        if (generatedTemplateName != null) {
            if (getAppearance() == null)
                setAppearance(new AppearanceSet()); 
            getAppearance().getNormal().put("", generatedTemplateName);
        } 
        super.projectProperties(source, pageRenderer, renderingContext);
        ml.setQ(getTextAlignment().toMLAnnotationQuadding());
        if (getRedactionTemplate() != null)
        {
            ml.setRO(BaseAnnotation.getRenderedTemplateResource(renderingContext
                    .getResources(), pageRenderer, 
                    getRedactionTemplate()));
            return;
        }
        ml.setIC((getRedactionInteriorColor() != null) ? new double[] {
                    getRedactionInteriorColor().getR(), 
                    getRedactionInteriorColor().getG(), 
                    getRedactionInteriorColor().getB()
                } : null);
        if (getOverlayText() != null) {
            ml.setOverlayText(getOverlayText());
            ml.setRepeat(getIsOverlayTextRepeated());
            PageContentRenderer pcr = ObjectCasts.as(pageRenderer, PageContentRenderer.class);
            if (pcr != null) {
                PdfPage finalPage = renderingContext.getProxy().getPage();
                if (finalPage != null)
                    ml.setDA(TextBoxAnnotation.daString(pcr, finalPage, 
                            getDefaultTextAppearance(), 
                            renderingContext
                            .getPageImportResourceInfo())); 
            } 
        } 
    }

    public final PdfRgbColor getRedactionInteriorColor() {
        return getInteriorColorField();
    }

    public final void setRedactionInteriorColor(PdfRgbColor value) {
        setInteriorColorField(throwIfReadOnly(value));
    }

    private PdfRgbColor getInteriorColorField() {
        return this.interiorColor;
    }

    private void setInteriorColorField(PdfRgbColor value) {
        this.interiorColor = value;
    }

    public final PdfQuadrilateralCollection getRegions() {
        return this.regions;
    }

    public final void setRegions(PdfQuadrilateralCollection value) {
        this.regions = value;
    }

    public final String getRedactionTemplate() {
        return getTemplateNameField();
    }

    public final void setRedactionTemplate(String value) {
        setTemplateNameField(throwIfReadOnly(value));
    }

    private final String getTemplateNameField() {
        return this.templateName;
    }

    private void setTemplateNameField(String value) {
        this.templateName = value;
    }

    public final String getOverlayText() {
        return getOverlayTextField();
    }

    public final void setOverlayText(String value) {
        setOverlayTextField(throwIfReadOnly(value));
    }

    private final String getOverlayTextField() {
        return this.overlayText;
    }

    private void setOverlayTextField(String value) {
        this.overlayText = value;
    }

    public final boolean getIsOverlayTextRepeated() {
        return getOverlayTextRepeatedField();
    }

    public final void setIsOverlayTextRepeated(boolean value) {
        setOverlayTextRepeatedField(throwIfReadOnly(Boolean.valueOf(value)).booleanValue());
    }

    private boolean getOverlayTextRepeatedField() {
        return this.overlayTextRepeated;
    }

    private void setOverlayTextRepeatedField(boolean value) {
        this.overlayTextRepeated = value;
    }

    public final PdfTextAppearance getDefaultTextAppearance() {
        return getDefaultTextAppearanceField();
    }

    public final void setDefaultTextAppearance(PdfTextAppearance value) {
        setDefaultTextAppearanceField(throwIfReadOnly(value));
    }

    private final PdfTextAppearance getDefaultTextAppearanceField() {
        return this.defaultTextAppearance;
    }

    private void setDefaultTextAppearanceField(PdfTextAppearance value) {
        this.defaultTextAppearance = value;
    }

    public final AnnotationTextAlignment getTextAlignment() {
        return getTextAlignmentField();
    }

    public final void setTextAlignment(AnnotationTextAlignment value) {
        setTextAlignmentField(throwIfReadOnly(value));
    }

    private AnnotationTextAlignment getTextAlignmentField() {
        return this.textAlignment;
    }

    private void setTextAlignmentField(AnnotationTextAlignment value) {
        this.textAlignment = value;
    }

    public static String makeBasicAppearance(GlobalResources globalResources, PdfBounds bounds, PdfQuadrilateralCollection quads, double lineWidth, PdfColor color) {
        if (lineWidth < 0.0D)
            throw new IllegalArgumentException(strings[2]);
        PdfBounds localBounds = new PdfBounds(0.0D, 0.0D, bounds
                .getWidth(), bounds.getHeight());
        DrawingTemplate t = new DrawingTemplate(localBounds);
        if (color == null)
            return null; 
        if (quads != null && 
            quads.size() != 0) {
            PdfPath path = new PdfPath(color, lineWidth, null);
            for (PdfQuadrilateral quad : quads) {
                path.moveTo(quad.getP0().getX() - bounds.getLeft(), quad.getP0().getY() - bounds.getBottom());
                path.lineTo(quad.getP1().getX() - bounds.getLeft(), quad.getP1().getY() - bounds.getBottom());
                path.lineTo(quad.getP2().getX() - bounds.getLeft(), quad.getP2().getY() - bounds.getBottom());
                path.lineTo(quad.getP3().getX() - bounds.getLeft(), quad.getP3().getY() - bounds.getBottom());
                path.close();
            } 
            t.getDrawingList().add(path);
            return globalResources.getTemplates().add(t);
        } 
        PdfRectangle r = new PdfRectangle(localBounds.expand(-lineWidth / 2.0D), color, lineWidth, null);
        t.getDrawingList().add(r);
        return globalResources.getTemplates().add(t);
    }

    public final boolean getAutoGenerateBasicAppearance() {
        return this.autoGenerateBasicAppearance;
    }

    public final void setAutoGenerateBasicAppearance(boolean value) {
        this.autoGenerateBasicAppearance = value;
    }

    private static final String[] strings;

    static {
        strings = new String[] { decode("\u0016\u0007\u0010\u004f\u001f\u002a\u000b\u001f\u0058"), decode(""), decode("") };
    }

    // Strings are stored XOR-encoded with a repeating five-value mask and decoded at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
