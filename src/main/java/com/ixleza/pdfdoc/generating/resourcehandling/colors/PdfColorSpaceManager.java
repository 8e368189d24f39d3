/*
 * Keeps the document's colour space resources under names generated from the ColorSpace prefix,
 * and reports COLORSPACES when a merge renames one.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;

/**
 * The document's colour space resources.
 */
public class PdfColorSpaceManager extends PdfResourceManager<PdfColorSpaceResource> {
	public PdfColorSpaceManager() {
		super("ColorSpace");
	}

	@Override
	protected PdfResourceClass getResourceClass() {
		return PdfResourceClass.COLORSPACES;
	}
}
