package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.fonts.FontAggregator;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FileSystemFontAggregator;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageManager;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateManager;

/**
 *	Holds the resource managers shared by a document.
 **/
public class GlobalResources
{
	public GlobalResources()
	{
		setImages(new PdfImageManager());
		setFonts(new PdfFontManager());
		getFonts().setFontAggregator(getDefaultFontAggregator());
		setColorSpaces(new PdfColorSpaceManager());
		setTemplates(new PdfTemplateManager());
		return;
	}
	
	/**
	 *	Gets the color-space manager for the document.
	 *
	 **/
	public final PdfColorSpaceManager getColorSpaces()
	{
		return _colorSpaces;
	}
	
	private final void setColorSpaces(PdfColorSpaceManager value)
	{
		_colorSpaces = value;
		return;
	}
	
	
	/**
	 *	Gets the font manager for the document.
	 **/
	public final PdfFontManager getFonts()
	{
		return _fonts;
	}
	
	private final void setFonts(PdfFontManager value)
	{
		_fonts = value;
		return;
	}
	
	
	/**
	 *	Gets the image manager for the document.
	 *
	 **/
	public final PdfImageManager getImages()
	{
		return _images;
	}
	
	public final void setImages(PdfImageManager value)
	{
		_images = value;
		return;
	}
	
	
	/**
	 *	Gets the template manager for the document.
	 *
	 **/
	public final PdfTemplateManager getTemplates()
	{
		return _templates;
	}
	
	public final void setTemplates(PdfTemplateManager value)
	{
		_templates = value;
		return;
	}
		
	public void merge(GlobalResources rhs, MergeRenameNotifier notifier)
	{
		getFonts().merge(rhs.getFonts(), notifier);
		getImages().merge(rhs.getImages(), notifier);
		getColorSpaces().merge(rhs.getColorSpaces(), notifier);
		getTemplates().merge(rhs.getTemplates(), notifier);
		return;
	}

	public static FontAggregator getDefaultFontAggregator()
	{
		return defaultFontAggregator;
	}
	
	/**
	 * Replaces the default font aggregator used when creating new
	 * documents.
	 * @param fontAggregator The new default font aggregator
	 */
	public static void setDefaultFontAggregator(FontAggregator fontAggregator)
	{
		defaultFontAggregator=fontAggregator;
	}
	
	
	private PdfColorSpaceManager _colorSpaces;
	private PdfFontManager _fonts;
	private PdfImageManager _images;
	private PdfTemplateManager _templates;
	static FontAggregator defaultFontAggregator;
	
	static
	{
		try
		{
			defaultFontAggregator = FileSystemFontAggregator.makeOSDependentAggregator();
		}
		catch (RuntimeException e2)
		{
			defaultFontAggregator = new FileSystemFontAggregator();
		}
	}
}
