package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;


/**
 * A page dictionary (/Type /Page) and the resources its content uses. The attributes a page may inherit are
 * taken from its parent node when the page does not have them.
 */
@AtalaInternal
public class PdfPage extends InheritablePageAttributes implements ResourceResolver {
	/**
	 * Holds a stream, a DeferredStreamHolder or a list of streams, so it is typed Object.
	 */
	private Object contents;
	private PdfObjectList annots;
	private OpenCloseActions aa;

	/**
	 * Always "Page". The setter ignores the value read from the file.
	 */
	@ParamSpec(flags = 8)
	public final String getType() {
		return "Page";
	}

	public final void setType(String value) {
	}

	/**
	 * The content: a stream (or a DeferredStreamHolder being drawn on), or a list of streams.
	 */
	@ParamSpec(flags = 0x105)
	public final Object getContents() {
		return contents;
	}

	public final void setContents(Object value) {
		contents = value;
	}

	@ParamSpec(flags = 0x104)
	public final PdfObjectList getAnnots() {
		return annots;
	}

	public final void setAnnots(PdfObjectList value) {
		annots = value;
	}

	/**
	 * The actions done when the page is opened and closed.
	 */
	@ParamSpec(flags = 4, version = 1.2)
	public final OpenCloseActions getAA() {
		return aa;
	}

	public final void setAA(OpenCloseActions value) {
		aa = value;
	}

	/**
	 * The resource dictionary of one category (/Font, /XObject ...), or null.
	 */
	@Override
	public Object getResourceClass(ResourceType type) {
		// Null when there are no resources. Otherwise, the entry under the category's name in the
		// resource dictionary.
		return (getResources() == null) ? null : getResources().getExtraEntries().get(type.nameString());
	}

	@Override
	public Object getResource(ResourceType type, String name) {
		// Null when the category is missing or is not a dictionary.
		Object resourceClass = getResourceClass(type);
		return (resourceClass instanceof PdfDictionary2) ? ((PdfDictionary2) resourceClass).getExtraEntries().get(name) : null;
	}
}
