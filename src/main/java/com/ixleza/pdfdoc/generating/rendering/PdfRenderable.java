package com.ixleza.pdfdoc.generating.rendering;

/**
 * The PdfRenderable interface is implemented by the objects that get passed to the PdfPageRenderer object.
 */
public interface PdfRenderable {

	/**
	 * Renders the object.
	 * @param pageRenderer A PdfPageRenderer to render to.
	 */
	void render(PdfPageRenderer pageRenderer);
	
	/**
	 * Returns the name of the PdfRenderable.
	 * @return The name of this object
	 */
	String getName();
	
	/**
	 * Sets the name of this PdfRenderable.
	 * @param name The name of this object
	 */
	void setName(String name);
}
