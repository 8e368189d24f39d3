/*
 * Represents a caret annotation whose inset area is held as absolute page bounds, while the
 * mid-level /RD stores four margins measured inward from the annotation's bounds.
 * initializeFromMLAnnot turns the margins into an inset rectangle after the base class has set the
 * bounds, and projectProperties turns it back into margins, so both rely on getBounds being set
 * first. validateProperties reports an inset area that leaves the bounds and hands it to
 * CaretInsetReparation.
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
import com.ixleza.pdfdoc.midlevel.PdfCaretAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * A caret marking where text is to be inserted; the caret is drawn in the inset area of its bounds.
 */
public class CaretAnnotation extends BaseMarkupAnnotation {
	private static final long serialVersionUID = 1L;
	private PdfBounds insetArea;

	public CaretAnnotation() {
	}

	public CaretAnnotation(PdfBounds bounds) {
		setBounds(bounds);
	}

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new PdfCaretAnnotation();
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument,
			PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager importManager) {
		// The type is checked before the base class reads anything, so a wrong annotation fails
		// before any property is set.
		throwOnIncorrectAnnotationType(mlAnnotation, PdfCaretAnnotation.class);
		super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, importManager);
		double[] rd = ObjectCasts.as(mlAnnotation, PdfCaretAnnotation.class).getRD();
		// Only a four-element /RD is read, as left, top, right and bottom margins; for bounds left
		// 100, bottom 200, width 50, height 40 and /RD [5 4 3 2] the inset area is left 105,
		// bottom 202, width 42, height 34.
		if (rd != null && rd.length == 4)
			setInsetArea(new PdfBounds(getBounds().getLeft() + rd[0], getBounds().getBottom() + rd[3],
					getBounds().getWidth() - rd[0] - rd[2], getBounds().getHeight() - rd[1] - rd[3]));
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context) {
		throwOnIncorrectAnnotationType(mlAnnotation, PdfCaretAnnotation.class);
		super.projectProperties(mlAnnotation, renderer, context);
		// Margins are measured back from the bounds: the example area (top 236, right 147) over
		// bounds top 240, right 150 gives /RD [5 4 3 2] again; a null or empty inset area writes
		// no /RD.
		if (getInsetArea() != null && !getInsetArea().isEmpty())
			ObjectCasts.as(mlAnnotation, PdfCaretAnnotation.class).setRD(new double[] {
					getInsetArea().getLeft() - getBounds().getLeft(), getBounds().getTop() - getInsetArea().getTop(),
					getBounds().getRight() - getInsetArea().getRight(),
					getInsetArea().getBottom() - getBounds().getBottom() });
	}

	/**
	 * An inset area outside the bounds is dropped.
	 */
	@Override
	protected void validateProperties(ProblemList problems, PageRepairContext context) {
		super.validateProperties(problems, context);
		// A null inset area raises nothing; any other area must lie wholly within the bounds.
		if (getInsetArea() != null && !getBounds().contains(getInsetArea()))
			problems.add(new AnnotationPropertyProblem<CaretAnnotation>(this, "InsetArea",
					"the inset area is not within the bounds", PdfRepairConsequences.minor("the inset area is dropped"),
					context, new CaretInsetReparation(this)));
	}

	/**
	 * The part of the bounds the caret is drawn in; null or empty for all of it.
	 */
	public final PdfBounds getInsetArea() {
		return insetArea;
	}

	public final void setInsetArea(PdfBounds value) {
		insetArea = throwIfReadOnly(value);
	}
}
