package com.ixleza.pdfdoc.generating.rendering;

/**
 * Container interface for PdfRenderable objects.
 */
public interface PdfRenderableContainer {

	/**
	 * Called before the contained renderables are rendered.
	 * @param pageRenderer A PdfPageRenderer to render to.
	 * @return An opaque object that can be passed into postRender to keep track of the state
	 */
	Object preRender(PdfPageRenderer pageRenderer);
	
	/**
	 * Called after rendering to restore the rendering context.
	 * @param pageRenderer A PdfPageRenderer to render to, and restore state to.
	 * @param savedState The saved state object returned by the preRender method.
	 */
	void postRender(PdfPageRenderer pageRenderer, Object savedState);
}
