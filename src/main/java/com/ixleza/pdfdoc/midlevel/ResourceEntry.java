/*
 * Models a resource dictionary as six Category objects and one ProcSet. Each category keeps its
 * resources in the extra entries of its base dictionary, and the ProcSet keeps four flags. When
 * the dictionary is read, the ProcSet key goes to its own code, which folds the array of names
 * into those flags; every other key goes to the base class. When it is written, the flags become a
 * name array again, and hasOptionalValue marks a category with no entries as optional.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * A resource dictionary (/Resources): the named resources of each category and the procedure sets.
 */
@AtalaInternal
public class ResourceEntry extends PdfDictionary2 {
	/** The resources of one category, by name. */
	public static class Category extends PdfDictionary2 {
		/**
		 * Resources are not declared properties, so the lookup is by name among the base
		 * dictionary's extra entries.
		 */
		public Object getResource(String name) {
			return getExtraEntries().get(name);
		}
	}

	/** The procedure sets the content uses (/ProcSet [/PDF /Text /ImageB /ImageC /ImageI]). */
	public static class ProcSet implements StreamWritable {
		private boolean text;
		private boolean imageB;
		private boolean imageC;
		private boolean imageI;

		public final void setText(boolean value) {
			text = value;
		}

		public final void setImageB(boolean value) {
			imageB = value;
		}

		public final void setImageC(boolean value) {
			imageC = value;
		}

		public final void setImageI(boolean value) {
			imageI = value;
		}

		@Override
		public void toStream(XrefEntry xref, PdfDocumentWriter writer) {
			// /PDF always comes first, whatever the flags are. After it comes each set whose flag
			// is on, in the fixed order Text, ImageB, ImageC, ImageI. For example, with only
			// imageC on, the array written is [/PDF /ImageC].
			PdfObjectList names = new PdfObjectList(new Object[] { PdfName.fromString("PDF") });
			String[] sets = { "Text", "ImageB", "ImageC", "ImageI" };
			boolean[] used = { text, imageB, imageC, imageI };
			for (int i = 0; i < sets.length; i++)
				if (used[i])
					names.add(PdfName.fromString(sets[i]));
			// The IOException is rethrown as PdfException, because toStream declares no checked
			// exception.
			try {
				PdfSerializer.writeObject(names, xref, writer, null);
			}
			catch (IOException e) {
				throw new com.ixleza.pdfdoc.PdfException(e.getMessage());
			}
		}
	}

	/**
	 * Each category starts as an empty Category, so a getter returns null only after a setter has
	 * been given null.
	 */
	private Category colorSpace = new Category();
	private Category extGState = new Category();
	private Category font = new Category();
	private Category pattern = new Category();
	private Category properties = new Category();
	private Category xObject = new Category();
	private ProcSet procSet = new ProcSet();

	@ParamSpec(flags = 4)
	public final Category getColorSpace() {
		return colorSpace;
	}

	public final void setColorSpace(Category value) {
		colorSpace = value;
	}

	@ParamSpec(flags = 4)
	public final Category getExtGState() {
		return extGState;
	}

	public final void setExtGState(Category value) {
		extGState = value;
	}

	@ParamSpec(flags = 4)
	public final Category getFont() {
		return font;
	}

	public final void setFont(Category value) {
		font = value;
	}

	@ParamSpec(flags = 4)
	public final Category getPattern() {
		return pattern;
	}

	public final void setPattern(Category value) {
		pattern = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final Category getProperties() {
		return properties;
	}

	public final void setProperties(Category value) {
		properties = value;
	}

	@ParamSpec(flags = 4)
	public final Category getXObject() {
		return xObject;
	}

	public final void setXObject(Category value) {
		xObject = value;
	}

	@ParamSpec(flags = 4)
	public final ProcSet getProcSet() {
		return procSet;
	}

	/**
	 * Reads the procedure sets from their array of names.
	 */
	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		// Only the ProcSet key is handled below. The early return keeps every other key, once the
		// base class has initialized it, from reaching the ProcSet code.
		if (!key.equals("ProcSet")) {
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
			return;
		}
		// A value that does not resolve to a PdfObjectList is ignored, and the flags keep their
		// current values.
		Object names = fromFilePdfObject(doc, val, PdfObjectList.class, delayed, xrefEntry);
		if (names instanceof PdfObjectList)
			for (Object name : (PdfObjectList) names) {
				String set = String.valueOf(name);
				// Each flag is ORed with the match, so reading can only turn flags on. For
				// example, [/PDF /Text /ImageB] sets text and imageB and leaves the other two as
				// they were. /PDF, and any name whose String.valueOf form is not one of the four
				// sets, changes nothing.
				procSet.setText(procSet.text || set.equals("Text"));
				procSet.setImageB(procSet.imageB || set.equals("ImageB"));
				procSet.setImageC(procSet.imageC || set.equals("ImageC"));
				procSet.setImageI(procSet.imageI || set.equals("ImageI"));
			}
	}

	/**
	 * Leaves out the categories that name no resource.
	 */
	@Override
	protected boolean hasOptionalValue(String key, Object value, ParamDescriptor pd) {
		// For a Category with no extra entries this returns true without asking the base class.
		// Any other value, the ProcSet included, is left to the base class.
		return (value instanceof Category && ((Category) value).getExtraEntries().isEmpty())
				|| super.hasOptionalValue(key, value, pd);
	}
}
