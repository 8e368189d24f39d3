package com.ixleza.pdfdoc.generating.resourcehandling;

/**
 *	Tracks the Objects that have been imported for use
 *	in the Global Resources manager.
 **/
public class ImportedObjectManager
{
	public ImportedObjectManager()
	{
		setImportedImages(new ImportedResourceCollection());
		setImportedFonts(new ImportedResourceCollection());
		setImportedColorspaces(new ImportedResourceCollection());
		setImportedTemplates(new ImportedResourceCollection());
		return;
	}
	
	/**
	 *	Gets the imported images collection.
	 *
	 **/
	public final ImportedResourceCollection getImportedImages()
	{
		return _importedImages;
	}
	
	private final void setImportedImages(ImportedResourceCollection value)
	{
		_importedImages = value;
		return;
	}
	
	
	/**
	 *	Gets the imported fonts collection.
	 *
	 **/
	public final ImportedResourceCollection getImportedFonts()
	{
		return _importedFonts;
	}
	
	private final void setImportedFonts(ImportedResourceCollection value)
	{
		_importedFonts = value;
		return;
	}
	
	
	/**
	 *	Gets the imported color-spaces collection.
	 *
	 **/
	public final ImportedResourceCollection getImportedColorspaces()
	{
		return _importedColorspaces;
	}
	
	private final void setImportedColorspaces(ImportedResourceCollection value)
	{
		_importedColorspaces = value;
		return;
	}
	
	
	/**
	 *	Gets the imported templates collection.
	 *
	 **/
	public final ImportedResourceCollection getImportedTemplates()
	{
		return _importedTemplates;
	}
	
	private final void setImportedTemplates(ImportedResourceCollection value)
	{
		_importedTemplates = value;
		return;
	}
	
	
	
	private ImportedResourceCollection _importedImages;
	private ImportedResourceCollection _importedFonts;
	private ImportedResourceCollection _importedColorspaces;
	private ImportedResourceCollection _importedTemplates;
}
