package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The horizontal header ('hhea'): ascender, descender, line gap and the number of entries of 'hmtx'.
 */
@AtalaInternal
public class HheaTable {
	public int version;
	public short ascender;
	public short descender;
	public short lineGap;
	public char advanceWidthMax;
	/**
	 * Stands for the eleven unused shorts before numberOfHMetrics. It is preallocated so the
	 * reader has its length.
	 */
	public short[] reserved = new short[11];
	public char numberOfHMetrics;

	public static HheaTable fromStream(ImageInputStream stream) throws IOException {
		HheaTable table = new HheaTable();
		return StreamFieldReader.readType(stream, table, "version", "ascender", "descender", "lineGap", "advanceWidthMax",
				"reserved", "numberOfHMetrics") ? table : null;
	}
}
