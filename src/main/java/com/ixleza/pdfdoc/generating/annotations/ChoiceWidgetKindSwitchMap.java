package com.ixleza.pdfdoc.generating.annotations;

/**
 * Ordinal lookup table for switching on ChoiceWidgetKind.
 */
class ChoiceWidgetKindSwitchMap {
	/**
	 * Indexed by ChoiceWidgetKind ordinal: list box is 1, popup is 2 and popup with text is 3. Any
	 * other kind stays 0.
	 */
	static final int[] widgetKindMap = new int[ChoiceWidgetKind.values().length];
	static {
		try {
			widgetKindMap[ChoiceWidgetKind.LIST_BOX.ordinal()] = 1;
		} 
		catch (NoSuchFieldError ex) {
			// don't care
		}
		try {
			widgetKindMap[ChoiceWidgetKind.POPUP_SELECTION.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) { 
			// not a problem
		}
		try {
			widgetKindMap[ChoiceWidgetKind.POPUP_SELECTION_WITH_TEXT.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
			// who cares
		}
	}
	
	ChoiceWidgetKindSwitchMap() {
		// don't instantiate this
	}
}
