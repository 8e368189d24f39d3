package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.HashMap;

/// <summary>
/// A name map owned by a PdfLocalResourceManager.
/// </summary>

class LocalSkipNameMap extends HashMap<String, String>
{

	private LocalSkipNameMap(PdfLocalResourceManager p)
	{
		manager = p;
	}
	
	LocalSkipNameMap(PdfLocalResourceManager p, ConstructorMarker marker)
	{
		this(p);
	}
	
	final PdfLocalResourceManager manager;

	private static final long serialVersionUID = 1L;

}
