/*
 * Freehand ink annotation whose strokes are lists of points. Loading reads the source annotation's
 * ink list, where each stroke is a flat array of alternating x and y values. Projection writes
 * each non-null stroke back as a double array. When automatic bounds are on, which the constructor
 * sets by default, the bounds are rebuilt from every point before projecting.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfPointCollection;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfInkAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

import java.util.ArrayList;
import java.util.List;

/**
 * An annotation that represents a freehand tool
 */
public class InkAnnotation extends BaseMarkupAnnotation {
	/**
	 * One entry per stroke; null entries are skipped when computing bounds and when projecting.
	 */
	ArrayList<PdfPointCollection> inkList = new ArrayList<PdfPointCollection>();
	private boolean autoCalculateBounds;
	
	public InkAnnotation() {
		setAutoCalculateBounds(true);
	}
	
	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		return new PdfInkAnnotation();
	}
	
	protected void validateProperties(ProblemList problems, PageRepairContext repairContext) {
		super.validateProperties(problems, repairContext);
	}

	@AtalaInternal
	@Override
	public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources globalResources, PdfDocument2 mlDoc, PdfPage mlPage, Annotation annotation, ImportedObjectManager importedObjects) {
		throwOnIncorrectAnnotationType(annotation, PdfInkAnnotation.class);
		super.initializeFromMLAnnot(page, globalResources, mlDoc, mlPage, annotation, importedObjects);
		PdfInkAnnotation ink = ObjectCasts.as(annotation, PdfInkAnnotation.class);
		loadInkList(ink.getInkList());
	}

	@AtalaInternal
	@Override
	public void projectProperties(Annotation annotation, PdfPageRenderer renderer, RenderingContext renderingContext) {
		// Bounds are replaced before the type check and before super.projectProperties runs.
		if(getAutoCalculateBounds()) {
			setBounds(computeBounds());
		}
		throwOnIncorrectAnnotationType(annotation, PdfInkAnnotation.class);
		super.projectProperties(annotation, renderer, renderingContext);
		PdfInkAnnotation ink = ObjectCasts.as(annotation, PdfInkAnnotation.class);
		// Strokes are appended to whatever the target ink list already holds.
		for(PdfPointCollection pl : getInkList()) {
			if(pl != null)
				ink.getInkList().add(pl.toDoubleArray());
		}
	}
	
	public final boolean getAutoCalculateBounds() { return autoCalculateBounds; }
	public final void setAutoCalculateBounds(boolean autoCalculateBounds) { this.autoCalculateBounds = autoCalculateBounds; }

	/**
	 * Takes the smallest and largest x and y over all strokes; for points (1,5) and (4,2), min is
	 * (1,2) and max is (4,5), giving bounds at (1,2) with width 3 and height 3.
	 */
	private PdfBounds computeBounds() {
		// Without this check, the starting extremes would yield a huge negative-size rectangle.
		if(hasNoPoints()) 
			return PdfBounds.empty();
		
		PdfPoint min = new PdfPoint(Double.MAX_VALUE, Double.MAX_VALUE);
		// -Double.MAX_VALUE is the most negative finite double; Double.MIN_VALUE is positive and
		// would be wrong here.
		PdfPoint max = new PdfPoint(-Double.MAX_VALUE, -Double.MAX_VALUE);
		
		for(PdfPointCollection pl : getInkList()) {
			if(pl == null)
				continue;
			for(PdfPoint p : pl) {
				if(p.getX() < min.getX())
					min = new PdfPoint(p.getX(), min.getY());
				if(p.getX() > max.getX())
					max = new PdfPoint(p.getX(), max.getY());
				if(p.getY() < min.getY())
					min = new PdfPoint(min.getX(), p.getY());
				if(p.getY() > max.getY())
					max = new PdfPoint(max.getX(), p.getY());
			}
		}
		
		return new PdfBounds(min.getX(), min.getY(), max.getX() - min.getX(), max.getY() - min.getY());
		
	}

	/**
	 * True for an empty list and when every stroke is null or has no points.
	 */
	private boolean hasNoPoints() {
		for(PdfPointCollection pl : getInkList()) {
			if(pl != null && pl.size() > 0) 
				return false;
		}
		return true;
	}

	private void loadInkList(PdfObjectList inkList) {
		for(Object o : inkList) {
			PdfPointCollection pl = new PdfPointCollection();
			// Entries for which the cast yields null are skipped rather than added as empty
			// strokes.
			double [] values = ObjectCasts.as(o, double[].class);
			if(values == null) 
				continue;

			// Integer division drops an odd trailing value: a length of 5 gives two points from
			// indices 0 to 3.
			for(int i = 0; i < values.length / 2; ++i) {
				pl.add(new PdfPoint(values[2 * i], values[2 * i + 1]));
			}
			getInkList().add(pl);
		}
	}
	
	/**
	 * Returns the live list, so changes by callers alter the annotation's strokes.
	 */
	public final List<PdfPointCollection> getInkList() { return inkList; }
	
}
