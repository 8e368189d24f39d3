/*
 * Pairs an imported resource object with the global name it was given. ImportedResourceCollection
 * creates one in add and matches getObject during lookups to return getGlobalResourceName, which
 * may be null.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

class ImportedResourceEntry
{
	public ImportedResourceEntry(ImportedResourceCollection parent, Object obj, String name)
	{
		owner = parent;
		setObject(obj);
		setGlobalResourceName(name);
	}
	
	public final Object getObject()
	{
		return object;
	}
	
	public final void setObject(Object value)
	{
		object = value;
	}
	
	public final String getGlobalResourceName()
	{
		return globalResourceName;
	}
	
	public final void setGlobalResourceName(String value)
	{
		globalResourceName = value;
	}

	
	/**
	 * A reference to our owner
	 */
	final ImportedResourceCollection owner;

	private Object object;
	private String globalResourceName;
}
