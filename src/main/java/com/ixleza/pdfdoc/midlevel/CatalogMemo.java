/*
 * Models a link annotation. The constructor fixes the subtype to LINK, and the class adds a
 * destination, a highlighting mode and quad points to the inherited annotation entries.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

/**
 * A link annotation: an action (the annotation's /A) or a destination, its highlighting mode and the quadrilaterals it covers.
 */
@AtalaInternal
public class CatalogMemo extends Annotation {
	private PdfDestination2 dest;
	/**
	 * H starts at "I" from defaultH() rather than null.
	 */
	private String h = defaultH();
	private double[] quadPoints;

	public CatalogMemo() {
		setAnnotSubType(AnnotationSubtype.LINK);
	}

	@ParamSpec(flags = 4)
	public final PdfDestination2 getDest() {
		return dest;
	}

	public final void setDest(PdfDestination2 value) {
		dest = value;
	}

	@ParamSpec(flags = 12, version = 1.2)
	public final String getH() {
		return h;
	}

	public final void setH(String value) {
		h = value;
	}

	public static String defaultH() {
		return "I";
	}

	@ParamSpec(flags = 4, version = 1.6, precision = 4)
	public final double[] getQuadPoints() {
		return quadPoints;
	}

	public final void setQuadPoints(double[] value) {
		quadPoints = value;
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		// The Dest entry bypasses the generic property path. It is wrapped in a PdfDestination2
		// built from the raw object, the document and its xref entry, and every other key goes to
		// the superclass.
		if (key.equals("Dest"))
			setDest(new PdfDestination2(val, doc, xrefEntry));
		else
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
	}
}
