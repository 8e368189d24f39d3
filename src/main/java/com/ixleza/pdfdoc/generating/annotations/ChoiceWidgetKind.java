package com.ixleza.pdfdoc.generating.annotations;

/**
 * How a choice field shows its choices: a list, a drop-down, or a drop-down one can also type into.
 */
public enum ChoiceWidgetKind {
	LIST_BOX,
	/**
	 * Written with the COMBO flag; the text variant also sets EDIT.
	 */
	POPUP_SELECTION,
	POPUP_SELECTION_WITH_TEXT
}
