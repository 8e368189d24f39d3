/*
 * Copies a TrueType font from an image input stream into memory and reads the embedding permission
 * from the font's OS/2 table. It then asks the manager's embedding policy whether to embed the
 * font, leave it unembedded, or refuse it. The in-memory copy feeds a StreamFont, and that
 * StreamFont supplies the resource's metrics.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.StreamFont;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;

/**
 * A TrueType font read from a stream; whether it is embedded follows the manager's embedding policy for the
 * permission the font grants (its OS/2 fsType).
 */
public class PdfFontStreamResource extends PdfFontResource {
	private final StreamFont streamFont;
	private final boolean embed;

	PdfFontStreamResource(PdfFontManager manager, ImageInputStream stream, boolean asLittleEndian) throws IOException {
		// The whole stream is copied first because the permission scan needs random access to the
		// raw bytes, and the StreamFont reads a fresh stream over the same copy.
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = stream.read(buffer)) > 0)
			data.write(buffer, 0, n);
		byte[] fontData = data.toByteArray();
		PdfFontEmbeddingPolicy policy = manager.getEmbeddingPolicy(this, embeddingPermission(fontData));
		// A THROW_EXCEPTION policy ends construction with the policy's own exception, or with a
		// generic PdfException when the policy supplies none.
		if (policy.getAction() == PdfFontEmbeddingAction.THROW_EXCEPTION)
			throw (policy.getExceptionToThrow() != null) ? policy.getExceptionToThrow()
					: new PdfException("the font may not be embedded");
		// Any action other than EMBED leaves the font unembedded.
		embed = policy.getAction() == PdfFontEmbeddingAction.EMBED;
		ByteArrayImageInputStream fontStream = new ByteArrayImageInputStream(fontData);
		fontStream.setByteOrder(asLittleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		streamFont = new StreamFont(fontStream, embed);
		setMetrics(new PdfTrueTypeFontMetrics(streamFont));
	}

	public final boolean getEmbed() {
		return embed;
	}

	public final StreamFont getStreamFont() {
		return streamFont;
	}

	/**
	 * The permission of the fsType field of the font's OS/2 table (unrestricted when there is none).
	 */
	static PdfFontEmbeddingPermission embeddingPermission(byte[] font) {
		int tables = u16(font, 4);
		for (int i = 0; i < tables; i++) {
			int entry = 12 + 16 * i;
			if (entry + 16 > font.length)
				break;
			if (font[entry] == 'O' && font[entry + 1] == 'S' && font[entry + 2] == '/' && font[entry + 3] == '2') {
				// The table's 32-bit offset is built from two 16-bit reads. When that offset lies
				// past the data, u16 yields 0, so fsType reads as 0 and the font counts as
				// unrestricted.
				int offset = (int) (((u16(font, entry + 8) & 0xffffL) << 16) | u16(font, entry + 10));
				int fsType = u16(font, offset + 8);
				// The bits are tested in a fixed order, so an fsType of 0x0108 gives
				// NO_SUBSETTING, not EDITABLE.
				if ((fsType & 0x0100) != 0)
					return PdfFontEmbeddingPermission.NO_SUBSETTING;
				if ((fsType & 0x0008) != 0)
					return PdfFontEmbeddingPermission.EDITABLE;
				if ((fsType & 0x0006) != 0)
					return PdfFontEmbeddingPermission.PREVIEW_AND_PRINT;
				return PdfFontEmbeddingPermission.UNRESTRICTED;
			}
		}
		return PdfFontEmbeddingPermission.UNRESTRICTED;
	}

	/**
	 * This is a big-endian unsigned read. Out-of-range or negative positions give 0 instead of
	 * throwing, so truncated fonts fall through to UNRESTRICTED.
	 */
	private static int u16(byte[] data, int at) {
		return (at + 1 < data.length && at >= 0) ? ((data[at] & 0xff) << 8) | (data[at + 1] & 0xff) : 0;
	}
}
