package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * The resources of a content stream that has none of its own: every lookup finds nothing.
 */
@AtalaInternal
public class DefaultResourceResolver implements ResourceResolver {

	@Override
	public Object getResource(ResourceType resourceType, String resourceName) {
		return null;
	}

	@Override
	public Object getResourceClass(ResourceType resourceType) {
		return null;
	}
}
