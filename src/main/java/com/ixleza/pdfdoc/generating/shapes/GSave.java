package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;

/**
 * Represents an action that saves the state of the current page.
 */
public class GSave implements PdfRenderable, java.io.Serializable
{
	/**
	 * Serialization version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** the name of this element */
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
	 * Renders the item to the stream renderer.
	 *
	 * @param renderer the stream renderer to render to.
	 */
	@Override
	public void render(com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer renderer)
	{
		renderer.gSave();
	}
}
