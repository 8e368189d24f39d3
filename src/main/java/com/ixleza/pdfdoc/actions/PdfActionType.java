package com.ixleza.pdfdoc.actions;

/**
 * The kinds of action.
 */
public enum PdfActionType {
	/**
	 * Ordinals follow declaration order; reordering the constants changes them.
	 */
	GO_TO_VIEW,
	FOLLOW_URI,
	HIDE,
	JAVA_SCRIPT,
	PERFORM_NAMED_ACTION,
	PLAY_SOUND,
	RESET_FORM,
	SUBMIT_FORM
}
