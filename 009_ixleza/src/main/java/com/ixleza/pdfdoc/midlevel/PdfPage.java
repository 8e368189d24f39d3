package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A page dictionary (/Type /Page) and the resources its content uses.
 */
@AtalaInternal
public class PdfPage extends PdfDictionary2 implements ResourceResolver {
	private PdfDictionary2 resources;

	@ParamSpec(flags = 0x24)
	public final PdfDictionary2 getResources() {
		return resources;
	}

	public final void setResources(PdfDictionary2 value) {
		resources = value;
	}

	/**
	 * The resource dictionary of one category (/Font, /XObject ...), or null.
	 */
	@Override
	public Object getResourceClass(ResourceType type) {
		return (resources == null) ? null : resources.getExtraEntries().get(type.nameString());
	}

	@Override
	public Object getResource(ResourceType type, String name) {
		Object resourceClass = getResourceClass(type);
		return (resourceClass instanceof PdfDictionary2) ? ((PdfDictionary2) resourceClass).getExtraEntries().get(name) : null;
	}
}
