package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A node of the page tree (/Type /Pages). Its kids are the pages below it in order, however deep the file's
 * tree is; it is written as one node over all of them. It holds the attributes its pages inherit.
 */
@AtalaInternal
public class PdfPageTree extends PdfDictionary2 {
	private ProxyList kids = new ProxyList();
	private PdfPageTree parent;
	private Rectangle2D.Float mediaBox;
	private Rectangle2D.Float cropBox;
	private PdfDictionary2 resources;
	private int rotate;

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Pages";
	}

	public final void setType(String value) {
	}

	@ParamSpec(flags = 0x100)
	public final ProxyList getKids() {
		return kids;
	}

	@ParamSpec
	public final int getCount() {
		return kids.size();
	}

	public final void setCount(int value) {
	}

	@ParamSpec(flags = 5)
	public final PdfPageTree getParent() {
		return parent;
	}

	public final void setParent(PdfPageTree value) {
		parent = value;
	}

	@ParamSpec(flags = 0x24)
	public final Rectangle2D.Float getMediaBox() {
		return mediaBox;
	}

	public final void setMediaBox(Rectangle2D.Float value) {
		mediaBox = value;
	}

	@ParamSpec(flags = 0x24)
	public final Rectangle2D.Float getCropBox() {
		return cropBox;
	}

	public final void setCropBox(Rectangle2D.Float value) {
		cropBox = value;
	}

	@ParamSpec(flags = 0x24)
	public final PdfDictionary2 getResources() {
		return resources;
	}

	public final void setResources(PdfDictionary2 value) {
		resources = value;
	}

	@ParamSpec(flags = 0x24)
	public final int getRotate() {
		return rotate;
	}

	public final void setRotate(int value) {
		rotate = value;
	}

	public static int defaultRotate() {
		return 0;
	}

	@Override
	protected PdfDictionary2 loadParent() {
		return parent;
	}

	@Override
	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		PdfObject up = pdfDict.get("Parent");
		if (up != null)
			parent = (PdfPageTree) fromFilePdfObject(document, up, PdfPageTree.class, delayed, reference);
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		if (key.equals("Kids"))
			addKids(doc, val, xrefEntry, new HashSet<XrefEntry>());
		else
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
	}

	/**
	 * Adds the pages below a /Kids array, in order, going down through the nodes between.
	 */
	private void addKids(PdfDocument2 doc, PdfObject array, XrefEntry xref, Set<XrefEntry> seen) {
		AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>(xref);
		PdfObject obj = doc.dereferenceFileObjectIfNeeded(array, entry);
		if (!(obj instanceof ObjectArray))
			return;
		ObjectArray list = (ObjectArray) obj;
		for (int i = 0; i < list.length(); i++) {
			if (!(list.get(i) instanceof ObjectReference))
				continue;
			ObjectReference ref = (ObjectReference) list.get(i);
			XrefEntry kidEntry = doc.getXrefTable().get(ref.getId(), ref.getGeneration());
			if (kidEntry == null || !seen.add(kidEntry))
				continue;
			PdfObject kid = doc.dereferenceFileObjectIfNeeded(ref);
			if (!(kid instanceof PdfDictionary))
				continue;
			PdfObject grandKids = ((PdfDictionary) kid).get("Kids");
			if (grandKids != null)
				addKids(doc, grandKids, kidEntry, seen);
			else
				kids.add(doc.getProxyCache().getProxy(kidEntry));
		}
	}

	/**
	 * Writes the kids as references to their pages, which become this node's children.
	 */
	@Override
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		if (!key.equals("Kids"))
			return false;
		writeName(key, xref, writer);
		writer.getWriter().print("[");
		for (MlProxy proxy : kids) {
			proxy.getPage().setParent(this);
			writeReferencedObject(proxy.getPage(), xref, writer);
		}
		writer.getWriter().println("]");
		return true;
	}
}
