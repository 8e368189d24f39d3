/*
 * Builds an ordered list of rich-text steps: PdfTextStyle entries, text strings, ParagraphBreak
 * markers and, after repairInput, a MeasuredWordList. Each change method edits the style at the
 * end of the list, first appending an all-null style when the last entry is not a style.
 * Consecutive changes therefore collect into one entry, and only the fields actually changed are
 * set.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.products.AtalaInternal;

/**
 * Represents a "program" to write rich-text content
 * 
 */
public class StyleTextInput {

	private PdfObjectList styleTextList;

	public StyleTextInput(final String defaultFont) {
		// Seeding a full style gives the list concrete defaults and means lastStyle has an entry
		// to inspect right after construction.
		setStyleTextList(new PdfObjectList());
		getStyleTextList().add(new PdfTextStyle(defaultFont));
	}

	public StyleTextInput(final String defaultFont, final String firstText,
			final PdfTextStyle firstStyle) {
		this(defaultFont);

		changeStyle(firstStyle);
		addText(firstText);
	}

	@AtalaInternal
	public final PdfObjectList getStyleTextList() {
		return this.styleTextList;
	}

	@AtalaInternal
	public final void setStyleTextList(final PdfObjectList styleTextList) {
		this.styleTextList = styleTextList;
	}

	public void addText(final String text) {
		getStyleTextList().add(text);
	}

	public void addLineBreak() {
		getStyleTextList().add(ParagraphBreak.LINE_BREAK);
	}

	public void changeStyle(final PdfTextStyle newStyle) {
		// Ensures the last entry is a style, appending a blank one if needed, so set replaces a
		// style and never text. A copy is stored, so later edits through changeFont and the like
		// leave the caller's newStyle untouched.
		lastStyle();

		getStyleTextList().set(getStyleTextList().size() - 1,
				new PdfTextStyle(newStyle));
	}

	public void changeFont(final String fontName) {
		lastStyle().setFontName(fontName);
	}

	public void changeHoizontalScale(final double horizontalScale) {
		lastStyle().setHorizontalScale(horizontalScale);
	}

	public void changeFontColor(final PdfColor fontColor) {
		lastStyle().setFontColor(fontColor);
	}

	public void changeOutlineColor(final PdfColor outlineColor) {
		lastStyle().setOutlineColor(outlineColor);
	}

	public void changeFontSize(final double fontSize) {
		lastStyle().setFontSize(fontSize);
	}

	/**
	 * Returns the trailing style for in-place edits, or else appends nullContents and returns
	 * that. With the list [style, "Hi"], calling changeFont and then changeFontSize adds one new
	 * style that holds only the name and the size.
	 */
	private PdfTextStyle lastStyle() {
		final Object runOn = getStyleTextList().get(
				getStyleTextList().size() - 1);
		if (runOn instanceof PdfTextStyle) {
			return ObjectCasts.as(runOn, PdfTextStyle.class);
		}

		final PdfTextStyle toReturn = PdfTextStyle.nullContents();
		getStyleTextList().add(toReturn);
		return toReturn;
	}

	@AtalaInternal
	public void repairInput(final PdfTextStyle defaultStyle, final MeasuredWordList list) {
		if (list != null){
			getStyleTextList().add(0, list);
		}
		getStyleTextList().add(0, defaultStyle);
	}

	public boolean isEmpty() {
		// The seed style added by the constructors keeps this false unless the list is replaced
		// through setStyleTextList.
		return getStyleTextList().isEmpty();
	}

	public boolean containsText() {
		for (Object what : getStyleTextList()) {
			if (isTextContent(what)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTextContent(Object what) {
		// Strings and word lists count as text, while styles and line breaks do not, so a list
		// holding only styles and breaks contains no text.
		return (what instanceof String) || (what instanceof MeasuredWordList);
	}
}
