package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.HashMap;

/// <summary>
/// A name map owned by a PdfLocalResourceManager.
/// </summary>

class LocalRenameMap extends HashMap<String, String>
{

	private LocalRenameMap(PdfLocalResourceManager parent)
	{
		manager = parent;
	}
	
	LocalRenameMap(PdfLocalResourceManager parent, ConstructorMarker marker)
	{
		this(parent);
	}
	
	final PdfLocalResourceManager manager;

	private static final long serialVersionUID = 1L;	
}
