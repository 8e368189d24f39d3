package com.ixleza.annotate;

/**
 * An annotation that shows the image in a file, read when it is drawn, at its location.
 */
public class ReferencedImageData extends AnnotationData {

	/**
	 * Starts empty rather than null; setting it opens no file.
	 */
	private String fileName = "";

	@AtalaXmpProp
	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}
}
