/*
 * Holds the page entries that may be inherited through the page tree, plus the parent node. When
 * read from a file, the parent is resolved first and the superclass then reads the rest of the
 * dictionary. loadParent exposes the same parent field to the superclass.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * The attributes a page inherits from the nodes above it (when it does not have them itself), and its parent
 * node, which is read before them.
 */
@AtalaInternal
public abstract class InheritablePageAttributes extends PdfDictionary2 {
	private PdfPageTree parent;
	private Rectangle2D.Float mediaBox;
	private Rectangle2D.Float cropBox;
	private PdfDictionary2 resources;
	/**
	 * Starts at 0, which matches what defaultRotate returns.
	 */
	private int rotate;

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
		// Reading Parent before calling super means loadParent already returns the parent while
		// the superclass initialises. A dictionary with no Parent entry leaves the field as it
		// was.
		PdfObject up = pdfDict.get("Parent");
		if (up != null)
			parent = (PdfPageTree) fromFilePdfObject(document, up, PdfPageTree.class, delayed, reference);
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
	}
}
