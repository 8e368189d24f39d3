package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * A Type 0 font over one CIDFont, its text in two-byte codes that are the CIDs (Identity-H).
 */
@AtalaInternal
public class Type0Font extends CompositeFontBase {

	/**
	 * Leaves the base font, encoding and descendants unset.
	 */
	public Type0Font() {
	}

	public Type0Font(CidFontBase descendant) {
		// descendant must be non-null; it is added, not copied.
		setBaseFont(descendant.getBaseFont());
		setEncoding("Identity-H");
		getDescendantFonts().add(descendant);
	}
}
