/*
 * Converts a widget-backed form field to and from a keyed table. One constructor reads a widget
 * annotation's position, page rotation, colors, text appearance, border, visibility and
 * value-change scripts into entries. The other constructor rebuilds the entries from a parsed JSON
 * map. ImportInto writes the entries back onto a widget annotation after the base class has
 * restored the name, required and read-only flags and recursed into the children. Most key names
 * are set in the static block, so it must run before any constructor or lookup uses them.
 */
package com.ixleza.imaging.webcontrols.formfields;

import com.ixleza.imaging.webcontrols.JSON;
import com.ixleza.pdfdoc.actions.PdfActionType;
import com.ixleza.pdfdoc.actions.PdfJavaScriptAction;
import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.pdfdoc.generating.color.PdfCmykColor;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for interactive form field types backed by widget annotations
 * Abstract - should not be instantiated
 */
abstract class BaseWidgetField extends BaseFormField
{
	private static final long serialVersionUID = 1L;
	/**
	 * Left and top are plain literals; every other key is filled by the static block below.
	 */
	public static String LeftField = "left";
	public static String TopField = "top";
	public static String WidthField;
	public static String HeightField;
	public static String ColorField;
	public static String CmykColorField;
	public static String BackgroundColorField;
	public static String CmykBackgroundColorField;
	public static String TextField;
	public static String BorderField;
	public static String HiddenField;
	public static String LockedField;
	public static String RotationField;
	public static String EventsField;
	public static String OnValueChangeField;

	static
	{
		WidthField = decode("oXY!\035");
		HeightField = decode("pTT2\035l");
		ColorField = decode("{^Q:\007");
		CmykColorField = decode("{\\D>6w]R'");
		BackgroundColorField = decode("zP^>\022j^H;\021[^Q:\007");
		CmykBackgroundColorField = decode("{\\D>7yRV2\007wDS16w]R'");
		TextField = decode("lTE!");
		BorderField = decode("z^O1\020j");
		HiddenField = decode("pXY1\020v");
		LockedField = decode("t^^>\020|");
		RotationField = decode("j^I4\001q^S");
		EventsField = decode("}GX;\001k");
		OnValueChangeField = decode("w_k4\031mT~=\024vVX");
	}

	/**
	 * Decodes a key name stored XOR-encoded with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 24;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 61;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 117;
					break;
			}
			// Each character is XORed with the key chosen by its position modulo 5, and the result
			// is interned.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Removes all whitespace that is not inside a single- or double-quoted string.
	 */
	private String removeUnquotedWhitespace(String code)
	{
		StringBuilder building = new StringBuilder(code);
		Boolean inSingle = false;
		Boolean inDouble = false;
		// Scanning from the end means a deletion never shifts the positions still to be visited. A
		// quote preceded by a backslash does not toggle the state, and a single quote inside a
		// double-quoted run (or the reverse) is ignored. Example: a = 'x y' becomes a='x y',
		// because the space between x and y lies between the two quote toggles.
		for (int i = building.length() - 1; i >= 0; i--)
		{
			if (building.charAt(i) == '"' && !inSingle)
			{
				if (i == 0 || building.charAt(i - 1) != '\\')
					inDouble = !inDouble;
			}
			else if (building.charAt(i) == '\'' && !inDouble)
			{
				if (i == 0 || building.charAt(i - 1) != '\\')
					inSingle = !inSingle;
			}
			else if (!inSingle && !inDouble && Character.isWhitespace(building.charAt(i)))
			{
				building.delete(i, i + 1);
			}
		}
		return building.toString();
	}

	/**
	 * Constructor
	 * @param form Form that owns these fields
	 * @param resources Resources required by these fields
	 * @param annot An annotation that describes these fields
	 */
	protected BaseWidgetField(PdfForm form, GlobalResources resources, BaseWidgetAnnotation annot)
	{
		super(form, resources, annot);
		// The rectangle's minimum x and y become left and top, so stored values are in the
		// coordinate space GetRectangleForResolution returns.
		Rectangle2D rect = GetRectangleForResolution(annot);
		put(LeftField, rect.getMinX());
		put(TopField, rect.getMinY());
		put(WidthField, rect.getWidth());
		put(HeightField, rect.getHeight());
		put(RotationField, annot.getParentPage().getRotation().getDegrees());
		put(ColorField, ColorToString(annot.getColor()));
		// ObjectCasts.as yields null when the color is not CMYK, so the CMYK entry is built from
		// null in that case, while the plain color entry is always written.
		PdfCmykColor cc = com.ixleza.internals.reflection.ObjectCasts.as(annot.getColor(), PdfCmykColor.class);
		put(CmykColorField, CmykColorToString(cc));
		String cs = ColorToString(annot.getBackgroundColor());
		put(BackgroundColorField, cs);
		cc = com.ixleza.internals.reflection.ObjectCasts.as(annot.getBackgroundColor(), PdfCmykColor.class);
		put(CmykBackgroundColorField, CmykColorToString(cc));
		// The text appearance combines the annotation's default appearance with the form's
		// default, using the annotation bounds and the fonts. The fonts object must be a
		// PdfResourceManager or the cast throws.
		PdfTextAppearanceHashtable pah = new PdfTextAppearanceHashtable(annot
				.getDefaultTextAppearance(), form.getDefaultAppearance(), 
				annot.getBounds(),
				(PdfResourceManager) resources.getFonts());
		put(TextField, pah);
		BorderHashtable bh = new BorderHashtable(annot.getBorderColor(), annot.getBorderStyle(), annot.getBorder());
		put(BorderField, bh);
		put(HiddenField, annot.getHidden());
		put(LockedField, annot.getLocked());
		// Only JavaScript actions from the value-changing list are kept, each with its unquoted
		// whitespace removed. The events entry is added only when at least one script was found,
		// so readers must handle its absence.
		ArrayList scripts = new ArrayList();
		for (int x = 0; x < annot.getAdditionalActions().getOnFieldValueChanging().size(); x++)
		{
			if (annot.getAdditionalActions().getOnFieldValueChanging().get(x)
					.getActionType() == PdfActionType.JAVA_SCRIPT)
			{
				scripts.add(removeUnquotedWhitespace(annot
						.getAdditionalActions().getOnFieldValueChanging().get(x).getCode()));
			}
		}
		if (scripts.size() > 0)
		{
			Hashtable eventHash = new Hashtable();
			eventHash.put(OnValueChangeField, scripts);
			put(EventsField, eventHash);
		}
	}

	/**
	 * Constructor.
	 * Create from hashtable
	 */
	protected BaseWidgetField(HashMap hash)
	{
		// The base hashtable constructor stores nothing, so every entry, including the name and
		// flags, comes from this loop.
		super(hash);
		Iterator<String> keyEnum = hash.keySet().iterator();
        while(keyEnum.hasNext())
        {
        	String key = keyEnum.next();
        	ImportDictionaryEntry(new DictionaryEntry(key, hash.get(key)));
        }
	}

	/**
	 * Import and convert the information in this field into a form element
	 * @param form If not null, the PdfForm that will own the included element
	 * @param annot An annotation that represents this field
	 * @param resources A collection of resources for the new document
	 */
	@Override
	public void ImportInto(PdfForm form, FormElement annot, GlobalResources resources) throws IOException
	{
		// The base call sets the name, flags and children first. Widget properties apply only when
		// the element is a BaseWidgetAnnotation.
		super.ImportInto(form, annot, resources);
		BaseWidgetAnnotation wd = com.ixleza.internals.reflection.ObjectCasts.as(annot, BaseWidgetAnnotation.class);
		if (wd != null)
		{
			BorderHashtable borderHash = (BorderHashtable)get(BorderField);
			try
		    {
				// The border table updates the widget's existing style and border objects, and
				// then supplies the border color.
				borderHash.ImportInto(null, wd.getBorderStyle(), wd.getBorder());
				wd.setBorderColor(borderHash.getBorderColor());
				// The widget's current color decides the format: a CMYK color is replaced from the
				// CMYK entry, and any other or null color is replaced from the plain color string.
				// The background color follows the same rule.
				if ((wd.getColor() != null) && (wd.getColor() instanceof PdfCmykColor))
					wd.setColor(StringToCmykColor(getString(CmykColorField)));
				else
					wd.setColor(StringToColor(getString(ColorField)));
				if (wd.getBackgroundColor() != null && (wd.getBackgroundColor() instanceof PdfCmykColor))
					wd.setBackgroundColor(StringToCmykColor(getString(CmykBackgroundColorField)));
				else
					wd.setBackgroundColor(StringToColor(getString(BackgroundColorField)));
				PdfTextAppearanceHashtable pah = (PdfTextAppearanceHashtable) get(TextField);
				// The reference starts at the widget's current appearance so ImportInto can change
				// or replace it. Whatever it holds afterwards is set back on the widget.
				AtomicReference<PdfTextAppearance> refTa = new AtomicReference<PdfTextAppearance>(
						wd.getDefaultTextAppearance());
				pah.ImportInto(refTa, resources.getFonts());
				wd.setDefaultTextAppearance(refTa.get());
				wd.setHidden(getBoolean(HiddenField));
				wd.setLocked(getBoolean(LockedField));
		    }
			catch (IOException e)
		    {
		      throw e;
		    }
		}
	}
	
	protected void ImportDictionaryEntry(DictionaryEntry entry)
	{
		// Text and border values must be parsed JSON objects. They are wrapped in their own table
		// types so that ImportInto can later cast them, and any other value under these keys
		// throws a ClassCastException. All other keys are stored unchanged.
		if (TextField.equals(entry.Key))
		{
			JSON.JsonObject obj = (JSON.JsonObject) entry.Value;
			HashMap newHash = obj.getHashMap();
			put(entry.Key, new PdfTextAppearanceHashtable(newHash));
		}
		else if (BorderField.equals(entry.Key))
		{
			JSON.JsonObject obj = (JSON.JsonObject) entry.Value;
			put(entry.Key, new BorderHashtable(obj.getHashMap()));
		}
		else 
			put(entry.Key, entry.Value);
	}

}
