package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfChoiceField;
import com.ixleza.products.AtalaInternal;

/**
 * The widget of a check box, or of one button of a radio group: its appearance states are the checked value
 * (or the button's own value) and the cleared value.
 */
public class CheckboxWidgetAnnotation extends BaseButtonWidgetAnnotation {
	private static final long serialVersionUID = 1L;

	@AtalaInternal
	@Override
	public Annotation makeFinalAnnot() {
		// Check boxes are written as PdfChoiceField, a different type from the ChoiceField the
		// choice widget uses.
		return new PdfChoiceField();
	}

	/**
	 * The value of a checked box (the state /Yes).
	 */
	public static String getCheckedValue() {
		// Static, so every check box shares the same checked and cleared values.
		return "Yes";
	}

	/**
	 * The value of a cleared box (the state /Off).
	 */
	public static String getClearedValue() {
		return "Off";
	}
}
