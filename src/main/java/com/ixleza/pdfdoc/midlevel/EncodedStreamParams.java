/*
 * Holds five stream parameter values in private fields, each read by a final getter marked
 * @ParamSpec and written by a final setter that stores the value unchecked; only C, B and E also
 * have static defaults.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class EncodedStreamParams extends PdfStream {
	
	private double ratio;
	private int columns;
	private int bitsPerComponent;
	private StreamEncoding encoding;
	private String colorSpace;
	
	@ParamSpec
	public final double getR() {
		return ratio;
	}
	
	public final void setR(double value) {
		this.ratio = value;
	}
	
	@ParamSpec(flags=4)
	public final int getC() {
		return columns;
	}
	
	public final void setC(int value) {
		this.columns = value;
	}
	
	/**
	 * Defaults live apart from the fields, which stay at Java's zero values (0 or null) until a
	 * setter runs.
	 */
	public static int defaultC() {
		return 1;
	}
	
	@ParamSpec(flags=4)
	public final int getB() {
		return bitsPerComponent;
	}
	
	public final void setB(int value) {
		this.bitsPerComponent = value;
	}
	
	public static int defaultB() {
		return 8;
	}
	
	@ParamSpec(flags=4)
	public final StreamEncoding getE() {
		return encoding;
	}
	
	public final void setE(StreamEncoding value) {
		this.encoding = value;
	}
	
	public static StreamEncoding defaultE() {
		return StreamEncoding.RAW;
	}
	
	@ParamSpec(flags=12)
	public final String getCO() {
		return colorSpace;
	}
	
	public final void setCO(String value) {
		this.colorSpace = value;
	}

}
