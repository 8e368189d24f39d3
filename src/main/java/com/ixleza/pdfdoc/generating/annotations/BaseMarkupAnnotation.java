/*
 * Shared state and PDF conversion for markup annotations: author, popup, transparency, creation
 * date, rich text, intent and reply relation. initializeFromMLAnnot and projectProperties mirror
 * each other over the same PdfMarkupAnnotation entries, and each first rejects an annotation of
 * the wrong type. Transparency is held as the inverse of the PDF opacity CA. validateProperties
 * reports a popup that is set but missing from the page's annotations, and pairs that problem with
 * PopupRestoreRepair to put it back.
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
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfMarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.joda.time.DateTime;
import org.w3c.dom.Document;

/**
 * Implements a base class for markup annotations types. Markup annotations
 * share the ability to be associated with a popup annotation, or be
 * considered part of a conversation in a document.
 */
public abstract class BaseMarkupAnnotation extends BaseAnnotation {
    private String authorName;
    private PopupAnnotation popup;
    /**
     * Kept between 0.0 and 1.0 by setTransparency; 0.0 means fully opaque, because projection
     * writes CA as 1.0 minus this value.
     */
    private double transparency;
    private DateTime creationDate;
    private Document richTextContent;
    /**
     * Must be non-null when projectProperties runs, since it calls toMLAnnotIntent on it, and its
     * setter does not check for null.
     */
    private AnnotationIntent intent;
    private BaseAnnotation inReplyTo;
    /**
     * Starts as NONE rather than null, because projection calls toMLAnnotRelation on it and its
     * setter rejects null.
     */
    private ReplyRelation inReplyToRelation = ReplyRelation.NONE;

    /**
     * Defaults are fully opaque, created now, intent NONE and printable; setTransparency's
     * read-only and range checks run here too.
     */
    protected BaseMarkupAnnotation() {
        this.setTransparency(0.0);
        this.setCreationDate(DateTime.now());
        this.setIntent(AnnotationIntent.NONE);
        setPrint(true);
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument, PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
        // The type is checked before the base class reads anything, so the later cast cannot yield
        // null.
        throwOnIncorrectAnnotationType(mlAnnotation, PdfMarkupAnnotation.class);
        super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
        PdfMarkupAnnotation mlMarkupAnnot = ObjectCasts.as(mlAnnotation, PdfMarkupAnnotation.class);
        this.setAuthorName(mlMarkupAnnot.getT());
        // CA is opacity, so CA 0.75 gives a transparency of 0.25; a CA outside 0 to 1, such as
        // 1.2, gives -0.2 and makes setTransparency throw.
        this.setTransparency(1.0 - mlMarkupAnnot.getCA());
        // Rich text is built from either the RC string or the RC stream by
        // TextWidgetAnnotation.getRichText.
        this.setRichTextContent(TextWidgetAnnotation.getRichText(mlMarkupAnnot.getRC(), mlMarkupAnnot.getRCStream()));
        this.setIntent(AnnotationIntent.fromMLAnnotIntent(mlMarkupAnnot.getIT()));
        // Replaces the "now" timestamp set by the constructor with the date stored in the PDF.
        this.setCreationDate(mlMarkupAnnot.getCreationDate());
        this.setInReplyToRelation(ReplyRelation.fromMLAnnotRelation(mlMarkupAnnot.getRT()));
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
        // The type check comes before the base projection, so a wrong annotation type is rejected
        // before anything is written to it.
        throwOnIncorrectAnnotationType(mlAnnotation, PdfMarkupAnnotation.class);
        super.projectProperties(mlAnnotation, renderer, context);
        PdfMarkupAnnotation mlMarkupAnnot = ObjectCasts.as(mlAnnotation, PdfMarkupAnnotation.class);
        mlMarkupAnnot.setT(this.getAuthorName());
        // The inverse of loading: a transparency of 0.25 writes CA 0.75, so a load followed by a
        // projection keeps the value.
        mlMarkupAnnot.setCA(1.0 - this.getTransparency());
        // RC is written only when rich text exists; otherwise any RC already on the target stays
        // as it was.
        if (this.getRichTextContent() != null) {
            mlMarkupAnnot.setRC(toXmlString(this.getRichTextContent()));
        }
        mlMarkupAnnot.setIT(this.getIntent().toMLAnnotIntent());
        mlMarkupAnnot.setCreationDate(this.getCreationDate());
        mlMarkupAnnot.setRT(this.getInReplyToRelation().toMLAnnotRelation());
    }

    @Override
    protected void validateProperties(ProblemList problems, PageRepairContext context) {
        super.validateProperties(problems, context);

        // An annotation with no popup passes, and only a popup that is set but absent from the
        // page's annotation list is reported.
        if (this.getPopup() != null) {
            if (!context.getPage().getAnnotations().contains(this.getPopup())) {
                // The consequences are benign, and the repair adds the popup back to the page's
                // annotation list.
                problems.add(new AnnotationPropertyProblem(
                        this,
                        strings[1],
                        strings[2],
                        PdfRepairConsequences.benign(strings[0]),
                        context,
                        new PopupRestoreRepair(this)
                ))
                ;
            }
        }
    }

    public String getAuthorName() {
        return getAuthorNameValue();
    }

    public void setAuthorName(String value) {
        // Stores whatever throwIfReadOnly returns, the same pattern the other guarded setters
        // follow.
        value = throwIfReadOnly(value);
        setAuthorNameValue(value);
    }
    private String getAuthorNameValue() {
        return this.authorName;
    }

    private void setAuthorNameValue(String value) {
        this.authorName = value;
    }

    /**
     * The pop-up annotation that is used to view this markup annotation.
     */
    public final PopupAnnotation getPopup() {
        return getPopupValue();
    }

    public final void setPopup(PopupAnnotation value) {
        value = throwIfReadOnly(value);
        setPopupValue(value);
    }
    private PopupAnnotation getPopupValue() {
        return this.popup;
    }

    private void setPopupValue(PopupAnnotation value) {
        this.popup = value;
    }

    /**
     * The translucency of the annotation. Values are
     * between 0.0 and 1.0 inclusive.
     */
    public final double getTransparency() {
        return this.transparency;
    }

    public final void setTransparency(double value) {
        // The read-only check runs before the range check, and its return value is not used for
        // the primitive.
        throwIfReadOnly(value);
        // Both ends are allowed: 0.0 and 1.0 pass, while -0.1 or 1.1 throw
        // IllegalArgumentException.
        if ((value < 0.0) || (value > 1.0)) {
            throw new IllegalArgumentException(strings[3]);
        }
        this.transparency = value;
    }

    /**
     * The date and time the annotation was created.
     */
    public final DateTime getCreationDate() {
        return this.creationDate;
    }

    /**
     * No read-only check and no null check, unlike the guarded setters.
     */
    public final void setCreationDate(DateTime value) {
        this.creationDate = value;
    }

    /**
     * A rich-text document containing the annotation's content.
     */
    public final Document getRichTextContent() {
        return getRichTextContentValue();
    }

    public final void setRichTextContent(Document value) {
        value = throwIfReadOnly(value);
        setRichTextContentValue(value);
    }
    private Document getRichTextContentValue() {
        return this.richTextContent;
    }

    private void setRichTextContentValue(Document value) {
        this.richTextContent = value;
    }

    /**
     * The markup annotation's intent
     */
    public final AnnotationIntent getIntent() {
        return this.intent;
    }

    /**
     * No read-only check and no null check, so a null reaches projectProperties.
     */
    public final void setIntent(AnnotationIntent value) {
        this.intent = value;
    }

    /**
     * Used to group this annotation with others in a list of
     * correspondence threads (or "conversations").
     */
    public final BaseAnnotation getInReplyTo() {
        return getInReplyToValue();
    }

    public final void setInReplyTo(BaseAnnotation value) {
        value = throwIfReadOnly(value);
        setInReplyToValue(value);
    }
    private BaseAnnotation getInReplyToValue() {
        return this.inReplyTo;
    }

    private void setInReplyToValue(BaseAnnotation value) {
        this.inReplyTo = value;
    }

    /**
     * The type of relationship an annotation has with its parent when
     * grouped in a list of correspondence threads (or
     * "conversations").
     */
    public final ReplyRelation getInReplyToRelation() {
        return getInReplyToRelationValue();
    }

    public final void setInReplyToRelation(ReplyRelation value) {
        // Null is rejected before the read-only check, so a null fails with
        // IllegalArgumentException whether or not the annotation is read-only.
        if (value == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        value = throwIfReadOnly(value);
        setInReplyToRelationValue(value);
    }
    private ReplyRelation getInReplyToRelationValue() {
        return this.inReplyToRelation;
    }

    private void setInReplyToRelationValue(ReplyRelation value) {
        this.inReplyToRelation = value;
    }

    /**
     * Serializes the DOM with a Transformer from the default TransformerFactory, built with no
     * stylesheet so the tree is copied unchanged. Any configuration or transform failure is
     * swallowed, and an empty string is returned in its place.
     */
    static String toXmlString(Document document) {
        String xmlString = "";
        try {
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            xmlString = writer.toString();
        } catch (TransformerConfigurationException ex) {
        } catch (TransformerException ex) {
        }
        return xmlString;
    }

    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};

    /** Decodes a string obfuscated by XOR with a five-step key cycle. */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
