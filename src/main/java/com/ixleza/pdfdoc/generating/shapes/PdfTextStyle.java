/*
 * Holds the attributes a run of text is drawn with: font, size, outline and fill colors, render
 * mode, horizontal scale and word spacing. Size, scale and word space are boxed Doubles, so every
 * field can be null, and merge treats null as not set. nullContents builds a style with every
 * field null for layering, and merge overlays the non-null fields of one style on a copy of
 * another. The named constructor fills in concrete defaults, while the copy constructor copies
 * field references, so copies share their PdfColor objects.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;

import java.io.Serializable;

public class PdfTextStyle implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fontName;
	private Double fontSize;
	private PdfColor outlineColor;
	private PdfColor fontColor;
	private PdfTextRenderMode textRenderMode;
	private Double horizontalScale;
	private Double wordSpace;

	/**
	 * Defaults are 12.0 point, black outline and fill at gray 0.0, FILL_TEXT mode, a horizontal
	 * scale of 100.0 and a word space of 0.0.
	 */
	public PdfTextStyle(final String fontName) {
		setFontName(fontName);
		setFontSize(12.0);
		setOutlineColor(PdfColorFactory.fromGray(0.0));
		setFontColor(PdfColorFactory.fromGray(0.0));
		setTextRenderMode(PdfTextRenderMode.FILL_TEXT);
		setHorizontalScale(100.0);
		setWordSpace(0.0);
	}

	/**
	 * Null fields stay null, so copying a nullContents style gives another all-null style.
	 */
	public PdfTextStyle(final PdfTextStyle copyMe) {
		setFontColor(copyMe.getFontColor());
		setFontName(copyMe.getFontName());
		setFontSize(copyMe.getFontSize());
		setHorizontalScale(copyMe.getHorizontalScale());
		setOutlineColor(copyMe.getOutlineColor());
		setTextRenderMode(copyMe.getTextRenderMode());
		setWordSpace(copyMe.getWordSpace());
	}

	public PdfTextStyle() {
		// strings[1] supplies the default font name.
		this(strings[1]);

	}

	public final String getFontName() {
		return this.fontName;
	}

	public final void setFontName(final String fontName) {
		this.fontName = fontName;
	}

	public final Double getFontSize() {
		return this.fontSize;
	}

	public final void setFontSize(final Double fontSize) {
		this.fontSize = fontSize;
	}

	public final PdfColor getOutlineColor() {
		return this.outlineColor;
	}

	public final void setOutlineColor(final PdfColor strokeColor) {
		this.outlineColor = strokeColor;
	}

	public final PdfColor getFontColor() {
		return this.fontColor;
	}

	public final void setFontColor(final PdfColor fillColor) {
		this.fontColor = fillColor;
	}

	public final PdfTextRenderMode getTextRenderMode() {
		return this.textRenderMode;
	}

	public final void setTextRenderMode(final PdfTextRenderMode textRenderMode) {
		this.textRenderMode = textRenderMode;
	}

	public final Double getHorizontalScale() {
		return this.horizontalScale;
	}

	public final void setHorizontalScale(final Double horizontalScale) {
		this.horizontalScale = horizontalScale;
	}

	public final Double getWordSpace() {
		return this.wordSpace;
	}

	public final void setWordSpace(final Double wordSpace) {
		this.wordSpace = wordSpace;
	}

	/**
	 * Starts from a copy of leastImportant and replaces each field that mostImportant sets; a
	 * field null in both stays null. For example, merging a style holding only fontSize 14.0 onto
	 * the defaults gives size 14.0 with every other field taken from the defaults. Neither
	 * argument is changed, and both must be non-null because both are dereferenced.
	 */
	public static PdfTextStyle merge(final PdfTextStyle mostImportant,
			final PdfTextStyle leastImportant) {
		final PdfTextStyle toReturn = new PdfTextStyle(leastImportant);
		if (mostImportant.getFontColor() != null) {
			toReturn.setFontColor(mostImportant.getFontColor());
		}
		if (mostImportant.getFontName() != null) {
			toReturn.setFontName(mostImportant.getFontName());
		}
		if (mostImportant.getFontSize() != null) {
			toReturn.setFontSize(mostImportant.getFontSize());
		}
		if (mostImportant.getHorizontalScale() != null) {
			toReturn.setHorizontalScale(mostImportant.getHorizontalScale());
		}
		if (mostImportant.getOutlineColor() != null) {
			toReturn.setOutlineColor(mostImportant.getOutlineColor());
		}
		if (mostImportant.getTextRenderMode() != null) {
			toReturn.setTextRenderMode(mostImportant.getTextRenderMode());
		}
		if (mostImportant.getWordSpace() != null) {
			toReturn.setWordSpace(mostImportant.getWordSpace());
		}

		return toReturn;
	}

	public static PdfTextStyle nullContents() {
		// The name passed here is cleared at once; the constructor only supplies an instance whose
		// fields are then all set to null.
		final PdfTextStyle toReturn = new PdfTextStyle(strings[0]);
		toReturn.setFontColor(null);
		toReturn.setFontName(null);
		toReturn.setFontSize(null);
		toReturn.setHorizontalScale(null);
		toReturn.setOutlineColor(null);
		toReturn.setTextRenderMode(null);
		toReturn.setWordSpace(null);

		return toReturn;
	}

/**
 * Index 0 is the font name nullContents passes and then clears, and index 1 is the default font
 * name. Both are built once at class load by XOR-ing each character with a key that cycles by
 * index modulo 5.
 */
private static final String[] strings;
static {
String[] decoded = new String[2];
char[] chars = "".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 108;
break;
case 1: 
key = 40;
break;
case 2: 
key = 69;
break;
case 3: 
key = 71;
break;
default: 
key = 43;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[0] = new String(chars).intern();
chars = "$M)1N\030A&&".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 108;
break;
case 1: 
key = 40;
break;
case 2: 
key = 69;
break;
case 3: 
key = 71;
break;
default: 
key = 43;
}
chars[index] = ((char)(chars[index] ^ key));
}
decoded[1] = new String(chars).intern();
strings = decoded;
}
}
