package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The glyph locations ('loca'): where each glyph's data starts in 'glyf', from short (half) or long offsets.
 */
@AtalaInternal
public class TTGlyphLocations {
	public long[] offsets;

	/**
	 * Reads numGlyphs+1 offsets so glyph i spans offsets[i] to offsets[i+1]. Short offsets are
	 * stored halved, so 0x0100 becomes 512. Restores the stream position afterwards.
	 */
	public static TTGlyphLocations fromStream(ImageInputStream stream, TableRecord loca, int numGlyphs, boolean shortOffsets) throws IOException {
		TTGlyphLocations result = new TTGlyphLocations();
		result.offsets = new long[numGlyphs + 1];
		long saved = stream.getStreamPosition();
		stream.seek(loca.offset & 0xffffffffL);
		for (int i = 0; i <= numGlyphs; i++)
			result.offsets[i] = shortOffsets ? stream.readUnsignedShort() * 2L : stream.readUnsignedInt();
		stream.seek(saved);
		return result;
	}
}
