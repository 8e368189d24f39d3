package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The horizontal metrics ('hmtx'): each glyph's advance width and left side bearing. Glyphs past the last
 * metric take its advance width.
 */
@AtalaInternal
public class HmtxTable {
	/** The metric of one glyph. */
	public static class HorizontalMetric {
		public char advanceWidth;
		public short lsb;
	}

	public HorizontalMetric[] hMetrics;

	/**
	 * Reads numberOfHMetrics entries at the table offset and restores the stream position. With
	 * zero metrics, one zero-width entry is still allocated, so hMetrics is never empty.
	 */
	public HmtxTable(ImageInputStream stream, TableRecord record, int numberOfHMetrics, int numGlyphs) throws IOException {
		long saved = stream.getStreamPosition();
		stream.seek(record.offset & 0xffffffffL);
		hMetrics = new HorizontalMetric[Math.max(numberOfHMetrics, 1)];
		for (int i = 0; i < hMetrics.length; i++) {
			hMetrics[i] = new HorizontalMetric();
			if (i < numberOfHMetrics && !StreamFieldReader.readType(stream, hMetrics[i], "advanceWidth", "lsb"))
				throw new IOException("The hmtx table ends early");
		}
		stream.seek(saved);
	}
}
