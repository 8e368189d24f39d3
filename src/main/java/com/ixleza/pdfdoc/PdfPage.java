/*
 * Page of a PdfDocument, tied to an input stream and a frame number.
 */
package com.ixleza.pdfdoc;

import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

public class PdfPage extends BasePage {
	
	//	Properties and fields
	private PdfDocument document;
	@AtalaInternal
	public final PdfDocument getParent() {
		return document;
	}
	
	@AtalaInternal
	final void setParent(PdfDocument value) {
		document = value;
	}
	
	private ImageInputStream stream;
	public final ImageInputStream getStream() {
		return stream;
	}
	
	@AtalaInternal
	final void setStream(ImageInputStream value) {
		stream = value;
	}
	
	/**
	 * Set only by the constructor and with no setter, so the frame stays fixed for the page's
	 * lifetime.
	 */
	private int frame;
	public final int getFrame() {
		return frame;
	}
	
	/**
	 * The constructor does not assign it, so it is null until setRotation is called.
	 */
	private PdfPageRotation rotation;
	public final PdfPageRotation getRotation() {
		return rotation;
	}
	
	public final void setRotation(PdfPageRotation value) {
		rotation = value;
	}
	
	@AtalaInternal
	PdfPage(PdfDocument document, ImageInputStream stream, int frame) {
		this.document = document;
		this.stream = stream;
		this.frame = frame;
	}	
}
