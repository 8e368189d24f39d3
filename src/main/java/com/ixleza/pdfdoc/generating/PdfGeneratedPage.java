package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.PdfPageRotation;
import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.annotations.PdfAnnotationList;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingList;
import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * A page to generate: its size in points, the shapes drawn on it, in order, and its annotations.
 */
public class PdfGeneratedPage extends BasePage implements Validatable {
	private final double width;
	private final double height;
	private final PdfDrawingList drawingList = new PdfDrawingList();
	private final PdfAnnotationList annotations = new PdfAnnotationList();
	private PdfPageRotation rotation = PdfPageRotation.NONE;
	private PdfImportContext importResourceInfo;

	/**
	 * @throws IllegalArgumentException when the width or height is not positive
	 */
	public PdfGeneratedPage(double width, double height) {
		// Written as !(x > 0) so that NaN is rejected as well as zero and negative sizes.
		if (!(width > 0) || !(height > 0))
			throw new IllegalArgumentException("page size " + width + " x " + height);
		this.width = width;
		this.height = height;
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}

	public final PdfDrawingList getDrawingList() {
		return drawingList;
	}

	public final PdfAnnotationList getAnnotations() {
		return annotations;
	}

	public final PdfPageRotation getRotation() {
		return rotation;
	}

	public final void setRotation(PdfPageRotation value) {
		rotation = value;
	}

	/**
	 * Where an imported page's resources came from; null for a page made here.
	 */
	public final PdfImportContext getImportResourceInfo() {
		return importResourceInfo;
	}

	@AtalaInternal
	public final void setImportResourceInfo(PdfImportContext value) {
		importResourceInfo = value;
	}

	/**
	 * Takes empty entries and second entries of one annotation out of the list.
	 */
	@AtalaInternal
	public static void repairAnnotations(PdfAnnotationList annotations) {
		// Keeps the first of repeated entries in list order; for example, [a, null, b, a] becomes
		// [a, b].
		LinkedHashSet<BaseAnnotation> kept = new LinkedHashSet<BaseAnnotation>(annotations);
		kept.remove(null);
		annotations.clear();
		annotations.addAll(kept);
	}

	@Override
	public RepairContext makeRepairContext(Object owner) {
		// The owner must be the document's DocumentRepairContext; any other type fails the cast.
		return new PageRepairContext(this, ((DocumentRepairContext) owner).getDocument());
	}

	/**
	 * Reports empty or repeated entries of the annotation list and annotations named as another of the page, then
	 * the problems of each annotation.
	 */
	@Override
	public void validate(ProblemList problems, RepairContext context) {
		PageRepairContext pageContext = (PageRepairContext) context;
		DocumentRepairContext documentContext = new DocumentRepairContext(pageContext.getDocument());
		// One problem covers all empty and repeated entries of the list.
		if (annotations.contains(null) || new HashSet<BaseAnnotation>(annotations).size() != annotations.size())
			problems.add(new PdfGeneratedPageProblem(this, "Annotations", "the annotation list has empty or repeated entries",
					PdfRepairConsequences.benign("they are taken out"), documentContext, new PageAnnotationsRepair(this)));
		HashSet<String> names = new HashSet<String>();
		// Each distinct annotation is checked once, even when listed twice, so a repeat is not
		// also reported as a name clash.
		for (BaseAnnotation annotation : new LinkedHashSet<BaseAnnotation>(annotations)) {
			if (annotation == null)
				continue;
			// Unnamed annotations never clash; the second and later holders of a name are each
			// reported.
			if (annotation.getName() != null && !names.add(annotation.getName()))
				problems.add(new PdfGeneratedPageProblem(this, "AnnotationName",
						"two annotations are named " + annotation.getName(),
						PdfRepairConsequences.benign("the second one is renamed"), documentContext,
						new AnnotationRenamer(this, annotation)));
			annotation.validate(problems, pageContext);
		}
	}
}
