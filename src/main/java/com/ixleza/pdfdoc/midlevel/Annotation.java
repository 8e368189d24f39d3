/*
 * Holds the common entries of an annotation dictionary as typed properties whose getters carry
 * ParamSpec metadata, and customises the generic read and write for two keys. On reading, P is
 * resolved from an indirect reference to a cached page proxy instead of being read generically. On
 * writing, C goes through the optional colour writer and P is written as a reference to the
 * proxy's page. Only subclasses can set the subtype, and Type is fixed.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * An annotation dictionary (/Type /Annot): its subtype, rectangle, contents, page, modification date, flags,
 * appearance, border and colour. Subclasses may take the contents, date and colour from elsewhere.
 */
@AtalaInternal
public class Annotation extends PdfDictionary2 {
	private AnnotationSubtype subtype;
	/**
	 * Starts as a zero-size rectangle at the origin rather than null.
	 */
	private Rectangle2D.Float rect = new Rectangle2D.Float();
	private String contents;
	private MlProxy p;
	private String nm;
	private DateTime m;
	private int f;
	private AppearanceStreams ap;
	private String as;
	private PdfObjectList border;
	private Color c;
	private Action a;
	private WidgetAdditionalActions aa;
	/**
	 * Starts at -1, the same value that defaultStructParent returns.
	 */
	private int structParent = -1;

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Annot";
	}

	@ParamSpec(flags = 8)
	public final AnnotationSubtype getSubtype() {
		return subtype;
	}

	protected final void setAnnotSubType(AnnotationSubtype value) {
		subtype = value;
	}

	@ParamSpec
	public final Rectangle2D.Float getRect() {
		return rect;
	}

	public final void setRect(Rectangle2D.Float value) {
		rect = value;
	}

	@ParamSpec(flags = 4)
	public String getContents() {
		return contents;
	}

	public void setContents(String value) {
		contents = value;
	}

	/**
	 * The page the annotation is on.
	 */
	@ParamSpec(flags = 6, version = 1.3)
	public final MlProxy getP() {
		return p;
	}

	public final void setP(MlProxy value) {
		p = value;
	}

	@ParamSpec(flags = 4, version = 1.4)
	public final String getNM() {
		return nm;
	}

	public final void setNM(String value) {
		nm = value;
	}

	@ParamSpec(flags = 4, version = 1.1)
	public DateTime getM() {
		return m;
	}

	public void setM(DateTime value) {
		m = value;
	}

	@ParamSpec(flags = 4, version = 1.1)
	public final int getF() {
		return f;
	}

	public final void setF(int value) {
		f = value;
	}

	/**
	 * Zero, the value F holds in a new annotation because the field has no other initial value.
	 */
	public static int defaultF() {
		return 0;
	}

	/**
	 * The action of a click (/A) and the actions of other events (/AA).
	 */
	@ParamSpec(flags = 4, version = 1.1)
	public final Action getA() {
		return a;
	}

	public final void setA(Action value) {
		a = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final WidgetAdditionalActions getAA() {
		return aa;
	}

	public final void setAA(WidgetAdditionalActions value) {
		aa = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final AppearanceStreams getAP() {
		return ap;
	}

	public final void setAP(AppearanceStreams value) {
		ap = value;
	}

	@ParamSpec(flags = 12, version = 1.2)
	public final String getAS() {
		return as;
	}

	public final void setAS(String value) {
		as = value;
	}

	@ParamSpec(flags = 4)
	public final PdfObjectList getBorder() {
		return border;
	}

	public final void setBorder(PdfObjectList value) {
		border = value;
	}

	@ParamSpec(flags = 6, version = 1.1)
	public Color getC() {
		return c;
	}

	public void setC(Color value) {
		c = value;
	}

	@ParamSpec(flags = 4, version = 1.3)
	public final int getStructParent() {
		return structParent;
	}

	public final void setStructParent(int value) {
		structParent = value;
	}

	public static int defaultStructParent() {
		return -1;
	}

	static Annotation parentOf(PopupAnnotation popup) {
		return popup.getParent();
	}

	/**
	 * Returns the value it stored, so a caller can set the parent and use it in one expression.
	 */
	static Annotation setParentOf(PopupAnnotation popup, Annotation value) {
		popup.setParent(value);
		return value;
	}

	/**
	 * Reads the page (a reference to it) as the proxy of the page.
	 */
	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		// Only P is handled here, and super is skipped for it, so the generic reader never sees
		// that key.
		if (key.equals("P")) {
			// A direct value, or a reference with no entry in the cross-reference table, leaves p
			// as it was.
			if (val instanceof ObjectReference) {
				ObjectReference ref = (ObjectReference) val;
				XrefEntry entry = doc.getXrefTable().get(ref.getId(), ref.getGeneration());
				// When the entry exists, the proxy comes from the document's proxy cache for that
				// entry.
				if (entry != null)
					p = doc.getProxyCache().getProxy(entry);
			}
			return;
		}
		super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
	}

	@Override
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		if (key.equals("C"))
			return writeColorOptional(key, (Color) value, xref, writer, true, pd);
		// When the proxy has no page this returns false without writing anything; otherwise the
		// key name is written before the page reference.
		if (key.equals("P")) {
			if (p.getPage() == null)
				return false;
			writeName(key, xref, writer);
			writeReferencedObject(p.getPage(), xref, writer);
			return true;
		}
		// Keys other than C and P fall through to the parent's handling.
		return super.writeCustomProperty(key, value, pd, restrictions, xref, writer);
	}
}
