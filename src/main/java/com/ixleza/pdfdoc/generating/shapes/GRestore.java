package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;

/**
 * Represents an action that restores the graphics state.
 */
public class GRestore implements PdfRenderable, java.io.Serializable
{
	/**
	 * Serialization version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** the object name */
	private String name;
	
	/**
	 * Gets the name of the item.
	 */
	@Override
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Sets the name of the item.
	 */
	@Override
	public void setName(String value)
	{
		this.name = value;
	}
	
	/**
	 * Writes this element to Pdf.
	 *
	 * @param renderer the renderer to draw to.
	 */
	@Override
	public void render(com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer renderer)
	{
		renderer.gRestore();
	}
}
