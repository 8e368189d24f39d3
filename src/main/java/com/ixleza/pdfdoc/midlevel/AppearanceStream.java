/*
 * Holds the dictionary entries of a form XObject and resolves the named resources used by content
 * drawn inside it. The type and subtype getters return fixed constants, so only the bounding box,
 * matrix, resources and transparency group can be changed. A lookup takes two steps:
 * getResourceClass picks one category dictionary out of the ResourceEntry, and getResource then
 * reads the named entry from that dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;

/**
 * A form XObject (/Type /XObject /Subtype /Form): an annotation's appearance or a reusable piece of content,
 * with its bounding box, matrix, resources and transparency group.
 */
@AtalaInternal
public class AppearanceStream extends PdfStream implements ResourceResolver {
	private Rectangle2D.Float bBox = new Rectangle2D.Float();
	private double[] matrix;
	private ResourceEntry resources = new ResourceEntry();
	private MLPdfGroupAttributes group;

	@ParamSpec(flags = 8)
	public final DictionaryType getType() {
		return DictionaryType.X_OBJECT;
	}

	@ParamSpec(flags = 8)
	public final XObjectSubtype getSubtype() {
		return XObjectSubtype.FORM;
	}

	@ParamSpec
	public final Rectangle2D.Float getBBox() {
		return bBox;
	}

	public final void setBBox(Rectangle2D.Float value) {
		bBox = value;
	}

	@ParamSpec(flags = 4)
	public final double[] getMatrix() {
		return matrix;
	}

	public final void setMatrix(double[] value) {
		matrix = value;
	}

	@ParamSpec(flags = 4)
	public final ResourceEntry getResources() {
		return resources;
	}

	public final void setResources(ResourceEntry value) {
		resources = value;
	}

	@ParamSpec(flags = 4, version = 1.4)
	public final MLPdfGroupAttributes getGroup() {
		return group;
	}

	public final void setGroup(MLPdfGroupAttributes value) {
		group = value;
	}

	/**
	 * The resources of one category (/Font, /XObject ...), or null.
	 */
	@Override
	public Object getResourceClass(ResourceType type) {
		// Resources can be set to null; every lookup then returns null.
		if (resources == null)
			return null;
		switch (type) {
		case FONT:
			return resources.getFont();
		case X_OBJECT:
			return resources.getXObject();
		case COLOR_SPACE:
			return resources.getColorSpace();
		case EXT_G_STATE:
			return resources.getExtGState();
		case PATTERN:
			return resources.getPattern();
		case PROPERTIES:
			return resources.getProperties();
		default:
			// A category with no getter of its own is looked up among the resource dictionary's
			// extra entries under its PDF name.
			return resources.getExtraEntries().get(type.nameString());
		}
	}

	@Override
	public Object getResource(ResourceType type, String name) {
		Object resourceClass = getResourceClass(type);
		// Only a category held as a PdfDictionary2 can be searched by name; anything else,
		// including null, gives null.
		return (resourceClass instanceof PdfDictionary2) ? ((PdfDictionary2) resourceClass).getExtraEntries().get(name) : null;
	}
}
