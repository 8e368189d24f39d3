package com.ixleza.pdfdoc.repair;

/**
 * What is done with a destination whose page is not in the document.
 */
public enum BadDestinationRepairAction {
	NONE,
	PIN_TO_NEAREST
}
