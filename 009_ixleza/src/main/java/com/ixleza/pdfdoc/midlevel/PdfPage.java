package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * A page dictionary (/Type /Page) and the resources its content uses. The attributes a page may inherit are
 * taken from its parent node when the page does not have them.
 */
@AtalaInternal
public class PdfPage extends PdfDictionary2 implements ResourceResolver {
	private PdfPageTree parent;
	private Rectangle2D.Float mediaBox;
	private Rectangle2D.Float cropBox;
	private PdfDictionary2 resources;
	private int rotate;
	private Object contents;
	private PdfObjectList annots;

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Page";
	}

	public final void setType(String value) {
	}

	@ParamSpec(flags = 1)
	public final PdfPageTree getParent() {
		return parent;
	}

	public final void setParent(PdfPageTree value) {
		parent = value;
	}

	@ParamSpec(flags = 0x20)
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

	/**
	 * The content: a stream (or a DeferredStreamHolder being drawn on), or a list of streams.
	 */
	@ParamSpec(flags = 0x105)
	public final Object getContents() {
		return contents;
	}

	public final void setContents(Object value) {
		contents = value;
	}

	@ParamSpec(flags = 0x104)
	public final PdfObjectList getAnnots() {
		return annots;
	}

	public final void setAnnots(PdfObjectList value) {
		annots = value;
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

	/**
	 * The resource dictionary of one category (/Font, /XObject ...), or null.
	 */
	@Override
	public Object getResourceClass(ResourceType type) {
		return (resources == null) ? null : resources.getExtraEntries().get(type.nameString());
	}

	@Override
	public Object getResource(ResourceType type, String name) {
		Object resourceClass = getResourceClass(type);
		return (resourceClass instanceof PdfDictionary2) ? ((PdfDictionary2) resourceClass).getExtraEntries().get(name) : null;
	}
}
