package com.ixleza.pdfdoc.generating.resourcehandling;

/**
 * The kinds of global resources.
 */
public enum PdfResourceClass {
	/**
	 * Reported to the rename notifier so it knows which kind of resource was renamed on merge.
	 */
	FONTS, IMAGES, COLORSPACES, TEMPLATES
}
