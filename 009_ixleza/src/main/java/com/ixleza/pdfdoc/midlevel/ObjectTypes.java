package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 * Maps the /Type (and /Subtype) of a file dictionary to the class of the typed model that reads it.
 */
@AtalaInternal
public final class ObjectTypes {
	private static final HashMap<String, Class<?>> classes = new HashMap<String, Class<?>>();

	static {
		classes.put("Catalog", PdfDocument3.class);
		classes.put("Pages", PdfPageTree.class);
		classes.put("Page", PdfPage.class);
	}

	private ObjectTypes() {
	}

	private static String name(PdfDocument2 doc, PdfDictionary dict, String key) {
		PdfObject value = dict.get(key);
		if (value != null && doc != null)
			value = doc.dereferenceFileObjectIfNeeded(value);
		return (value instanceof NameObject) ? ((NameObject) value).getValue() : null;
	}

	/**
	 * The class for the dictionary: the one of its type and subtype, else the one of its type, else a plain
	 * dictionary or stream.
	 */
	public static Class<?> objectTypeFromFilePdfDict(PdfDocument2 doc, PdfDictionary dict) {
		String type = name(doc, dict, "Type");
		Class<?> result = classes.get(type + "/" + name(doc, dict, "Subtype"));
		if (result == null)
			result = classes.get(type);
		if (result == null || dict.getIsStream() != PdfStream.class.isAssignableFrom(result))
			result = dict.getIsStream() ? PdfStream.class : PdfDictionary2.class;
		return result;
	}
}
