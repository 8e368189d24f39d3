package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.ColorSpaceResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfLocalFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfLocalImageManager;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfLocalTemplateManager;

import java.util.List;

/**
 *	Each page in a PdfDocument holds onto a set of local resources.
 *
 **/
public class LocalResources
{
	public LocalResources(DocumentResourceMaps documentResourceMap, PdfImportContext importMaps)
	{
		setDocumentResourceMap(documentResourceMap);
		setFonts(new PdfLocalFontManager(documentResourceMap.getFonts()));
		setImages(new PdfLocalImageManager(documentResourceMap.getImages()));
		setColorSpaces(new ColorSpaceResourceManager(documentResourceMap.getColorSpaces()));
		setTemplates(new PdfLocalTemplateManager(documentResourceMap.getTemplates()));

		applyImports(importMaps);
		return;
	}
	
	/**
	 * If the page was created as the result of importing a document page, we apply skip names for any collections during the import
	 * @param importMaps
	 */
	private void applyImports(PdfImportContext importMaps)
	{
		if (importMaps==null)
			return;
		
		importColorSpaces(importMaps);
		importImages(importMaps);
		importFonts(importMaps);
		importTemplates(importMaps);
	}

	private void importFonts(PdfImportContext importMaps)
	{
		// Names of both renamed and unimported fonts are added as skip names
		applySkipNames(getFonts(), importMaps.getFontNameMap(), importMaps.getUnimportedFonts());
	}

	private void importImages(PdfImportContext importMaps)
	{
		applySkipNames(getImages(), importMaps.getImageNameMap(), importMaps.getUnimportedXObjects());
	}

	private void importColorSpaces(PdfImportContext importMaps)
	{
		applySkipNames(getColorSpaces(), importMaps.getColorspaceNameMap(), importMaps.getUnimportedColorspaces());
	}

	private void importTemplates(PdfImportContext importMaps)
	{
		// Templates get no skip names
	}
	
	private <T> void applySkipNames(PdfLocalResourceManager<T> localManager, ResourceNameBiMap renameMap, List<String> untranslatedNames)
	{
		localManager.addSkipNames(renameMap.getKeys());
		localManager.addSkipNames(untranslatedNames);
	}
	
	/**
	 *	Gets the document resource map that corresponds to this page.
	 *
	 **/
	public final DocumentResourceMaps getDocumentResourceMap()
	{
		return _documentResourceMap;
	}
	
	private final void setDocumentResourceMap(DocumentResourceMaps value)
	{
		_documentResourceMap = value;
		return;
	}
	

	/**
	 *	Gets the page's Local FontManager.
	 *
	 **/
	public final PdfLocalFontManager getFonts()
	{
		return _fonts;
	}
	
	private final void setFonts(PdfLocalFontManager value)
	{
		_fonts = value;
		return;
	}
	
	/**
	 *	Gets the page's Local ImageManager.
	 *
	 **/
	public final PdfLocalImageManager getImages()
	{
		return _images;
	}
	
	private final void setImages(PdfLocalImageManager value)
	{
		_images = value;
		return;
	}
	
	/**
	 *	Gets the page's Local ColorSpaceManager.
	 *
	 **/
	public final ColorSpaceResourceManager getColorSpaces()
	{
		return _colorSpaces;
	}
	
	private final void setColorSpaces(ColorSpaceResourceManager value)
	{
		_colorSpaces = value;
		return;
	}
	
	/**
	 *	Gets the page's Local PdfTemplateManager.
	 *
	 **/
	public final PdfLocalTemplateManager getTemplates()
	{
		return _templates;
	}
	
	public final void setTemplates(PdfLocalTemplateManager value)
	{
		_templates = value;
		return;
	}
	
	private DocumentResourceMaps _documentResourceMap;
	private PdfLocalFontManager _fonts;
	private PdfLocalImageManager _images;
	private ColorSpaceResourceManager _colorSpaces;
	private PdfLocalTemplateManager _templates;
}
