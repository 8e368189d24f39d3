/*
 * Maps a rectangle markup annotation to and from the mid-level ShapeAnnotation, adding an interior
 * fill colour and an optional cloudy border effect to the base markup properties. makeFinalAnnot
 * supplies the ShapeAnnotation that projectProperties later fills in, and both transfer methods
 * check the annotation type before handing over to the base class, then read or write the two
 * extra properties.
 */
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
import com.ixleza.pdfdoc.midlevel.ShapeAnnotation;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle drawn over the page (a /Square annotation), with an interior colour and a border effect.
 */
public class RectangleAnnotation extends BaseMarkupAnnotation {
	private static final long serialVersionUID = 1L;
	private PdfColor interiorColor;
	private BorderEffect effect;

	public RectangleAnnotation() {
	}

	public RectangleAnnotation(PdfBounds area) {
		setBounds(area);
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		// The empty float rectangle given to ShapeAnnotation selects its rectangle form rather
		// than another shape.
		return new ShapeAnnotation(new Rectangle2D.Float());
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		throwOnIncorrectAnnotationType(mlAnnotation, ShapeAnnotation.class);
		super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
		ShapeAnnotation shape = ObjectCasts.as(mlAnnotation, ShapeAnnotation.class);
		// prepareColor is given both the colour array and the /IC value of the shape to build the
		// interior colour from.
		setInteriorColor(prepareColor(shape.getICArray(), shape.getIC()));
		// A missing or non-cloudy /BE leaves the effect null.
		setEffect(BorderEffect.fromMLBorderEffect(shape.getBE()));
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(mlAnnotation, ShapeAnnotation.class);
		super.projectProperties(mlAnnotation, renderer, context);
		ShapeAnnotation shape = ObjectCasts.as(mlAnnotation, ShapeAnnotation.class);
		// The interior colour is written only when set, so a null colour leaves any /IC already on
		// the shape untouched.
		if (getInteriorColor() != null)
			shape.setICArray(projectColor(getInteriorColor()));
		// /BE is always written, so a null effect clears one already present.
		shape.setBE(getEffect() == null ? null : getEffect().toMLBorderEffect());
	}

	/**
	 * The colour the rectangle is filled with; null for none.
	 */
	public final PdfColor getInteriorColor() {
		return interiorColor;
	}

	public final void setInteriorColor(PdfColor value) {
		interiorColor = throwIfReadOnly(value);
	}

	public final BorderEffect getEffect() {
		return effect;
	}

	public final void setEffect(BorderEffect value) {
		effect = throwIfReadOnly(value);
	}
}
