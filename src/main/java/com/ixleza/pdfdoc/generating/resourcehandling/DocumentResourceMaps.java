package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.generating.resourcehandling.colors.ColorSpaceHolder;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FontHolder;
import com.ixleza.pdfdoc.generating.resourcehandling.images.ImageReference;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.FormHolder;
import com.ixleza.products.AtalaInternal;

/**
 *	Holds a set of resource-named resources for use in a page's resource dictionary.
 *
 **/
@AtalaInternal
public class DocumentResourceMaps
{
	public DocumentResourceMaps()
	{
		setFonts(new ResourceMap<FontHolder>());
		setImages(new ResourceMap<ImageReference>());
		setColorSpaces(new ResourceMap<ColorSpaceHolder>());
		setTemplates(new ResourceMap<FormHolder>());
		
		return;
	}
	
	
	/**
	 *	Gets the map of local fonts to be used in a page's local resource.
	 *
	 **/
	public final ResourceMap<FontHolder> getFonts()
	{
		return _fonts;
	}
	
	private final void setFonts(ResourceMap<FontHolder> value)
	{
		_fonts = value;
		return;
	}
	
	
	/**
	 *	Gets the map of local images to be used in a page's local resource.
	 *
	 **/
	public final ResourceMap<ImageReference> getImages()
	{
		return _images;
	}
	
	public final void setImages(ResourceMap<ImageReference> value)
	{
		_images = value;
		return;
	}
	
	
	/**
	 *	Gets the map of local colorspace instances to be used in a page's local resource.
	 *
	 **/
	public final ResourceMap<ColorSpaceHolder> getColorSpaces()
	{
		return _colorSpaces;
	}
	
	public final void setColorSpaces(ResourceMap<ColorSpaceHolder> value)
	{
		_colorSpaces = value;
		return;
	}
	
	
	/**
	 *	Gets the map of local templates to be used in a page's local resource.
	 *
	 **/
	public final ResourceMap<FormHolder> getTemplates()
	{
		return _templates;
	}
	
	public final void setTemplates(ResourceMap<FormHolder> value)
	{
		_templates = value;
		return;
	}

	
	private ResourceMap<FontHolder> _fonts;
	private ResourceMap<ImageReference> _images;
	private ResourceMap<ColorSpaceHolder> _colorSpaces;
	private ResourceMap<FormHolder> _templates;
}
