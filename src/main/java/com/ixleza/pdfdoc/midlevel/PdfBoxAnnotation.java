/*
 * Adds a vertex list and line endings to a shape annotation. In the file the vertices are stored
 * as one flat list of numbers. initializeProperty turns that /Vertices list into points when
 * reading, and writeCustomProperty flattens the points back into numbers when writing. All other
 * keys go to the superclass.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A polygon (closed) or polyline (open) annotation: its vertices, the endings of a polyline and, as a shape,
 * its interior colour and border effect.
 */
@AtalaInternal
public class PdfBoxAnnotation extends ShapeAnnotation {
	private List<Point2D.Float> vertices = new ArrayList<Point2D.Float>();
	private PdfObjectList le = new PdfObjectList();

	/**
	 * With no argument the annotation is a closed polygon; passing true makes it an open polyline.
	 */
	public PdfBoxAnnotation() {
		this(false);
	}

	public PdfBoxAnnotation(boolean open) {
		setAnnotSubType(open ? AnnotationSubtype.POLY_LINE : AnnotationSubtype.POLYGON);
	}

	@ParamSpec(flags = 2, version = 1.5)
	public final List<Point2D.Float> getVertices() {
		return vertices;
	}

	@ParamSpec(flags = 4, version = 1.5, elementClass = LineEndingStyle.class)
	public final PdfObjectList getLE() {
		return le;
	}

	public final void setLE(PdfObjectList value) {
		le = value;
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		if (!key.equals("Vertices")) {
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
			return;
		}
		// The numbers are taken in pairs, so [10 20 30 40 50] gives (10,20) and (30,40). The
		// unpaired 50 is dropped, and a null array adds no points.
		double[] xy = PdfSerializer.doubleArrayFromArrayOfPdfNumber(
				PdfSerializer.realize(doc, val, PdfObjectList.class, PdfNumber.class, 0, delayed, xrefEntry));
		// Points are appended to the current list, which starts empty.
		for (int i = 0; xy != null && i + 1 < xy.length; i += 2)
			vertices.add(new Point2D.Float((float) xy[i], (float) xy[i + 1]));
	}

	@Override
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		// Returning true tells the caller this key has been written; other keys are left to the
		// superclass.
		if (!key.equals("Vertices"))
			return super.writeCustomProperty(key, value, pd, restrictions, xref, writer);
		// Each point becomes an x then a y, so (10,20),(30,40) is written as [10 20 30 40].
		double[] xy = new double[vertices.size() * 2];
		for (int i = 0; i < vertices.size(); i++) {
			xy[2 * i] = vertices.get(i).x;
			xy[2 * i + 1] = vertices.get(i).y;
		}
		writeName(key, xref, writer);
		writeArray(xy, xref, writer, pd);
		return true;
	}
}
