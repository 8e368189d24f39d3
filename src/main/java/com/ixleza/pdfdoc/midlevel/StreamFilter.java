/*
 * Names each PDF stream filter by its full name and its inline-image abbreviation, and ties each
 * to the codec that decodes it. A static map, built once when the class loads, takes either name
 * to its constant. fromName and valueof share that lookup, which returns null for an unknown name,
 * and the NamedBitFlag methods expose the code and the full name.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 * The stream filters, by their PDF names (and the short names of inline images), with the codec of each.
 */
@AtalaInternal
public enum StreamFilter implements NamedBitFlag {
	/**
	 * Each code equals the constant's position in the list; the remaining arguments are the full
	 * name, the short name and the codec.
	 */
	FLATE_DECODE(0, "FlateDecode", "Fl", PdfContext.CodecName.FLATE),
	LZW_DECODE(1, "LZWDecode", "LZW", PdfContext.CodecName.LZW),
	ASCII85_DECODE(2, "ASCII85Decode", "A85", PdfContext.CodecName.ASCII85),
	ASCII_HEX_DECODE(3, "ASCIIHexDecode", "AHx", PdfContext.CodecName.ASCII_HEX),
	RUN_LENGTH_DECODE(4, "RunLengthDecode", "RL", PdfContext.CodecName.RUN_LENGTH),
	DCT_DECODE(5, "DCTDecode", "DCT", PdfContext.CodecName.JPEG),
	CCITT_FAX_DECODE(6, "CCITTFaxDecode", "CCF", PdfContext.CodecName.CCITT),
	/**
	 * JBIG2 and JPX have no abbreviation, so the short name repeats the full name and the second
	 * put just replaces the same entry.
	 */
	JBIG2_DECODE(7, "JBIG2Decode", "JBIG2Decode", PdfContext.CodecName.JBIG2),
	JPX_DECODE(8, "JPXDecode", "JPXDecode", PdfContext.CodecName.JPX);

	private int code;
	private String label;
	private String shortName;
	private PdfContext.CodecName codec;

	StreamFilter(int code, String label, String shortName, PdfContext.CodecName codec) {
		this.code = code;
		this.label = label;
		this.shortName = shortName;
		this.codec = codec;
	}

	private static HashMap<String, StreamFilter> byName = new HashMap<String, StreamFilter>();

	static {
		// The static block runs after every constant is built, so values() is complete here.
		for (StreamFilter f : values()) {
			byName.put(f.label, f);
			byName.put(f.shortName, f);
		}
	}

	public final PdfContext.CodecName getCodec() {
		return codec;
	}

	/**
	 * The filter of a name, or null.
	 */
	public static StreamFilter fromName(String name) {
		return byName.get(name);
	}

	@Override
	public int value() {
		return code;
	}

	@Override
	public BitFlag valueof(String name) {
		return byName.get(name);
	}

	@Override
	public String nameString() {
		return label;
	}
}
