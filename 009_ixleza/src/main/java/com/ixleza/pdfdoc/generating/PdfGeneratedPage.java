package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingList;

/**
 * A page to generate: its size in points and the shapes drawn on it, in order.
 */
public class PdfGeneratedPage extends BasePage {
	private final double width;
	private final double height;
	private final PdfDrawingList drawingList = new PdfDrawingList();
	private PdfImportContext importResourceInfo;

	/**
	 * @throws IllegalArgumentException when the width or height is not positive
	 */
	public PdfGeneratedPage(double width, double height) {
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

	/**
	 * Where an imported page's resources came from; null for a page made here.
	 */
	public final PdfImportContext getImportResourceInfo() {
		return importResourceInfo;
	}
}
