/*
 * Models a text markup annotation as a markup kind plus a collection of quadrilateral regions on
 * the page. initializeFromMLAnnot reads the kind from a mid-level annotation's subtype and fills
 * the regions from its quad points. When there are no quad points, one region covering the bounds
 * is used. projectProperties writes the regions back as a flat quad point array, and
 * makeFinalAnnot creates the mid-level annotation with a subtype taken from the current kind.
 * expandBounds grows a rectangle so that it encloses a set of quadrilaterals.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateral;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateralCollection;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;

/**
 * Represents a text markup annotation, which marks up regions of the parent
 * page content.
 * 
 */
public class TextMarkupAnnotation extends BaseMarkupAnnotation {

    /**
     * The markup kind, which decides the subtype of the annotation that makeFinalAnnot creates.
     */
    private TextMarkupKind markupKind;

    /**
     * Corresponds to the quadPoints dictionary entry.
     */

    private PdfQuadrilateralCollection regions;

    /**
     * With no argument, the annotation is a highlight.
     */
    public TextMarkupAnnotation() {
	this(TextMarkupKind.HIGHLIGHT);
    }

    /**
     * Constructs a new {@code TextMarkupAnnotation} object with the given markup kind.
     *
     */
    public TextMarkupAnnotation(TextMarkupKind markupKind) {
	super();
	// The region collection is created only here and has no setter, so callers change the regions
	// in place through getRegions.
	this.storeRegions(new PdfQuadrilateralCollection());
	this.setMarkupKind(markupKind);
    }

    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot() {
	// The subtype comes from the kind at call time, so setting the kind after this call does not
	// change the annotation already created.
	return new com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation(this
	    .getMarkupKind().toMLAnnotSubType());
    }

    @Override
    @SuppressWarnings("hiding")
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage initializer,
	    GlobalResources g, PdfDocument2 destinationDoc,
	    PdfPage destinationPage, Annotation annot,
	    ImportedObjectManager importContext) {
	// The type check comes before the base class copies the shared properties and before the cast
	// below.
	throwOnIncorrectAnnotationType(annot,
	    com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation.class);
	// This runs before the fallback region below reads getBounds.
	super.initializeFromMLAnnot(initializer, g, destinationDoc,
	    destinationPage, annot, importContext);
	com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation ml = ObjectCasts.as(annot,
	    com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation.class);
	this.setMarkupKind(TextMarkupKind.fromMLAnnotSubType(ml.getSubtype()));

	/* Populate the regions from the quad points; without any, the
	 * annotation's bounds serve as the only region. */
	this.getRegions().populate(ml.getQuadPoints());

	if (this.getRegions().size() == 0)
	    this.getRegions().add(new PdfQuadrilateral(getBounds()));
    }

    @SuppressWarnings("hiding")
    @AtalaInternal
    @Override
    public void projectProperties(Annotation annot,
	    PdfPageRenderer pageRenderer, RenderingContext repairInfo) {
	throwOnIncorrectAnnotationType(annot,
	    com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation.class);
	super.projectProperties(annot, pageRenderer, repairInfo);
	com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation ml = ObjectCasts.as(annot,
	    com.ixleza.pdfdoc.midlevel.TextMarkupAnnotation.class);
	// Replaces the quad points with the regions flattened to doubles, after the base class has
	// projected the shared properties.
	ml.setQuadPoints(this.getRegions().toDoubleArray());
    }

    /**
     * Gets the type of markup.
     *
     * @see TextMarkupKind
     */
    private TextMarkupKind fetchMarkupKind() {
	return markupKind;
    }

    /**
     * Stores the type of markup of this annotation.
     * 
     * @param markupKind the type of markup
     */
    private void storeMarkupKind(TextMarkupKind markupKind) {
	this.markupKind = markupKind;
    }

    public final TextMarkupKind getMarkupKind() {
	return this.fetchMarkupKind();
    }

    public final void setMarkupKind(final TextMarkupKind value) {
	this.storeMarkupKind(throwIfReadOnly(value));
    }

    /**
     * Gets the regions of the page covered by this annotation.
     */
    public final PdfQuadrilateralCollection getRegions() {
	// Returns the field itself, so any edit a caller makes changes what projectProperties writes.
	return this.regions;
    }

    private final void storeRegions(final PdfQuadrilateralCollection value) {

	this.regions = value;
    }

    /**
     * Starts from the corners of startingBounds and folds each quadrilateral into the running
     * lower and upper corners. It then builds bounds from the final corners, so with no
     * quadrilaterals the corners are those of startingBounds.
     */
    @AtalaInternal
    public static PdfBounds expandBounds(PdfBounds startingBounds,
	    PdfQuadrilateralCollection underscores) {

	PdfPoint ll = startingBounds.lowerBound();
	PdfPoint ur = startingBounds.upperBound();

	for (PdfQuadrilateral q : underscores) {
	    ll = q.lowerBound(ll);
	    ur = q.upperBound(ur);
	}

	// The width and height are the differences between the corners. For example, ll (2,3) and ur
	// (12,8) give PdfBounds(2, 3, 10, 5).
	return new PdfBounds(ll.getX(), ll.getY(), ur.getX() - ll.getX(), ur
	    .getY()
	    - ll.getY());
    }

}
