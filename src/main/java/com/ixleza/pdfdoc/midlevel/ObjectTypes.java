/*
 * Chooses which model class should read a dictionary found in a file. A static table maps keys to
 * classes: "Type", "Type/Subtype", "Widget/FT" and "Widget/Btn/kind". The lookup resolves the
 * names through the document, tries the most specific key first, then falls back to scanning for a
 * subclass of an expected base class, or to a form field. Last, it forces the answer to match
 * whether the dictionary is a stream.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the /Type (and /Subtype) of a file dictionary to the class of the typed model that reads it.
 */
@AtalaInternal
public final class ObjectTypes {
	/**
	 * Filled once in the static block and only read after that.
	 */
	private static final HashMap<String, Class<?>> classes = new HashMap<String, Class<?>>();

	static {
		classes.put("Catalog", PdfDocument3.class);
		classes.put("Pages", PdfPageTree.class);
		classes.put("Page", PdfPage.class);
		classes.put("Annot/Text", TextAnnotation.class);
		classes.put("Annot/Link", CatalogMemo.class);
		classes.put("Annot/FreeText", FreeTextAnnotation.class);
		classes.put("Annot/Redact", RedactAnnotation.class);
		classes.put("Annot/Line", PdfLineAnnotation.class);
		classes.put("Annot/Polygon", PdfBoxAnnotation.class);
		classes.put("Annot/PolyLine", PdfShapeAnnotation.class);
		classes.put("Annot/Square", ShapeAnnotation.class);
		classes.put("Annot/Circle", CircleAnnotation.class);
		classes.put("Annot/Highlight", HighlightAnnotation.class);
		classes.put("Annot/Underline", UnderlineAnnotation.class);
		classes.put("Annot/Squiggly", SquigglyAnnotation.class);
		classes.put("Annot/StrikeOut", StrikeOutAnnotation.class);
		classes.put("Annot/Stamp", StampAnnotation.class);
		classes.put("Annot/Caret", PdfCaretAnnotation.class);
		classes.put("Annot/Ink", PdfInkAnnotation.class);
		classes.put("Annot/Popup", PopupAnnotation.class);
		classes.put("Annot/Sound", SoundAnnotation.class);
		classes.put("Annot/Watermark", WatermarkAnnotation.class);
		classes.put("Annot/Widget", FormField2.class);
		// Widget keys use the field type in place of a subtype, and the button keys add the kind
		// chosen from the field flags.
		classes.put("Widget/Tx", PdfTextField.class);
		classes.put("Widget/Ch", ChoiceField.class);
		classes.put("Widget/Sig", SignatureField.class);
		classes.put("Widget/Btn", PdfChoiceField.class);
		classes.put("Widget/Btn/Radio", PdfRadioButtonField.class);
		classes.put("Widget/Btn/Pushbutton", PdfPushButtonField.class);
		// Action keys use the value of /S, which the lookup reads when /Subtype is missing.
		classes.put("Action/GoTo", GoToAction.class);
		classes.put("Action/JavaScript", JavaScriptAction.class);
		classes.put("Action/URI", UriAction.class);
		classes.put("Action/Named", NamedAction.class);
		classes.put("Action/Hide", HideAction.class);
		classes.put("Action/ResetForm", ResetFormAction.class);
		classes.put("Action/SubmitForm", SubmitFormAction.class);
		classes.put("Action/Sound", SoundAction.class);
		classes.put("XObject/Form", AppearanceStream.class);
		classes.put("Font/TrueType", StreamFont.class);
		classes.put("Font/Type0", Type0Font.class);
		classes.put("Font/CIDFontType2", CidFontType2.class);
		classes.put("Font/Type3", Type3Font.class);
		classes.put("FontDescriptor", FontDescriptor.class);
	}

	private ObjectTypes() {
	}

	/**
	 * Follows an indirect reference only when a document is given; with a null document the raw
	 * value is returned, so name() finds a name only if it is stored directly.
	 */
	private static PdfObject value(PdfDocument2 doc, PdfDictionary dict, String key) {
		PdfObject value = dict.get(key);
		return (value != null && doc != null) ? doc.dereferenceFileObjectIfNeeded(value) : value;
	}

	private static String name(PdfDocument2 doc, PdfDictionary dict, String key) {
		PdfObject value = value(doc, dict, key);
		// A value that is missing or is not a name counts as null.
		return (value instanceof NameObject) ? ((NameObject) value).getValue() : null;
	}

	/**
	 * Same lookup with no expected base class and no xref entry.
	 */
	public static Class<?> objectTypeFromFilePdfDict(PdfDocument2 doc, PdfDictionary dict) {
		return objectTypeFromFilePdfDict(doc, dict, null, null);
	}

	/**
	 * The class for the dictionary: the one of its type and subtype (an action's subtype is its /S; a widget's,
	 * its field type and button kind), else the one of its type; without a type, the subclass of the expected
	 * class (if any) its subtype names, or a field for a field dictionary; else a plain dictionary or stream.
	 */
	public static Class<?> objectTypeFromFilePdfDict(PdfDocument2 doc, PdfDictionary dict, Class<?> base, XrefEntry xref) {
		String type = name(doc, dict, "Type");
		String subtype = name(doc, dict, "Subtype");
		if (subtype == null)
			subtype = name(doc, dict, "S");
		Class<?> result = null;
		// For a widget with /FT Btn and the RADIO bit in /Ff, the first key tried is
		// "Widget/Btn/Radio". PUSHBUTTON is tested first, so it wins if both bits are set.
		if ("Widget".equals(subtype)) {
			String key = "Widget/" + name(doc, dict, "FT");
			PdfObject flags = value(doc, dict, "Ff");
			// A missing or non-numeric /Ff counts as 0, so only the plain "Widget/FT" key is tried
			// after the kind key.
			int ff = (flags instanceof NumberObject) ? ((NumberObject) flags).getIValue() : 0;
			result = classes.get(key + ((ff & FieldFlag.PUSHBUTTON.value()) != 0 ? "/Pushbutton"
					: (ff & FieldFlag.RADIO.value()) != 0 ? "/Radio" : ""));
			if (result == null)
				result = classes.get(key);
			// A widget whose field type has no entry, including a missing /FT that produces the
			// key "Widget/null", still gets FormField2.
			if (result == null)
				result = FormField2.class;
		}
		if (result == null)
			result = classes.get(type + "/" + subtype);
		if (result == null)
			result = classes.get(type);
		// Runs only when there is no /Type and a base class is given. It keeps the last entry, in
		// the map's iteration order, whose key ends in "/subtype" and whose class is the base
		// class or a subclass of it.
		if (result == null && type == null && base != null)
			for (Map.Entry<String, Class<?>> entry : classes.entrySet())
				if (entry.getKey().endsWith("/" + subtype) && base.isAssignableFrom(entry.getValue()))
					result = entry.getValue();
		// && binds tighter than ||, so this is a field when /FT is present, or when both /Kids and
		// /T are. These keys are only tested for presence, not resolved.
		if (result == null && type == null && (dict.get("FT") != null || dict.get("Kids") != null && dict.get("T") != null))
			result = FormField.class;
		// If the class found disagrees with whether the dictionary is a stream, the plain
		// PdfStream or PdfDictionary2 is used instead; for example, a stream whose /Type is Page
		// becomes a PdfStream.
		if (result == null || dict.getIsStream() != PdfStream.class.isAssignableFrom(result))
			result = dict.getIsStream() ? PdfStream.class : PdfDictionary2.class;
		return result;
	}
}
