package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public interface ResourceResolver
{
	/**
	 * Gets a PDF object that represents the resource
	 * @param resourceType the type of the resource
	 * @param resourceName the name of the resource
	 * @return a PDF dictionary or stream representing the resource
	 */
	Object getResource(ResourceType resourceType, String resourceName);

	Object getResourceClass(ResourceType resourceType);
}
