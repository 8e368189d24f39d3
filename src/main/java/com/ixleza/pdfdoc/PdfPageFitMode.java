/*
 * Maps each fit mode onto the mid-level DestinationFitMode that toMLFitMode returns: POINT_ZOOM
 * onto XYZ, FIT_PAGE onto FIT, and the width, height, rectangle, bounds and bounds-width modes
 * onto FIT_H, FIT_V, FIT_R, FIT_B and FIT_BH.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.DestinationFitMode;
import com.ixleza.products.AtalaInternal;

/**
 * How a destination fits its page in the window.
 */
public enum PdfPageFitMode {
	POINT_ZOOM(DestinationFitMode.XYZ),
	FIT_PAGE(DestinationFitMode.FIT),
	FIT_WIDTH(DestinationFitMode.FIT_H),
	FIT_HEIGHT(DestinationFitMode.FIT_V),
	FIT_RECTANGLE(DestinationFitMode.FIT_R),
	FIT_BOUNDS(DestinationFitMode.FIT_B),
	FIT_BOUNDS_WIDTH(DestinationFitMode.FIT_BH);

	private final DestinationFitMode mlFitMode;

	PdfPageFitMode(DestinationFitMode mlFitMode) {
		this.mlFitMode = mlFitMode;
	}

	@AtalaInternal
	public DestinationFitMode toMLFitMode() {
		return mlFitMode;
	}
}
