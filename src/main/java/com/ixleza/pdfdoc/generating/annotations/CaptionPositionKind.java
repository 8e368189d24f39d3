package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.LineCaptionPosition;

/**
 * Where a line's caption is: in the line or above it (its /CP).
 */
public enum CaptionPositionKind {
	INLINE(LineCaptionPosition.INLINE),
	TOP(LineCaptionPosition.TOP);

	private final LineCaptionPosition position;

	CaptionPositionKind(LineCaptionPosition position) {
		this.position = position;
	}

	public LineCaptionPosition toMLCapPosition() {
		return position;
	}

	/**
	 * Anything but TOP, including null, reads as INLINE, the PDF default for /CP.
	 */
	public static CaptionPositionKind fromMLCapPosition(LineCaptionPosition position) {
		return (position == LineCaptionPosition.TOP) ? TOP : INLINE;
	}
}
