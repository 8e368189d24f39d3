package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.LineStyleDictionary;
import com.ixleza.pdfdoc.midlevel.PdfOptionS;

import java.io.Serializable;

/**
 * A cloudy border of a shape or text box annotation, of an intensity from 0 to 2 (its /BE).
 */
public class BorderEffect implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double intensity;

	public BorderEffect(double intensity) {
		this.intensity = intensity;
	}

	public final double getIntensity() {
		return intensity;
	}

	/**
	 * Always writes the cloudy style /C, so a round trip through fromMLBorderEffect keeps the
	 * intensity.
	 */
	public LineStyleDictionary toMLBorderEffect() {
		return new LineStyleDictionary(PdfOptionS.C, intensity);
	}

	/**
	 * The cloudy effect of the dictionary; null when there is none.
	 */
	public static BorderEffect fromMLBorderEffect(LineStyleDictionary effect) {
		// Any style other than /C, or a missing dictionary, yields null rather than an effect of
		// some default intensity.
		if (effect == null || effect.getS() != PdfOptionS.C)
			return null;
		return new BorderEffect(effect.getI());
	}
}
