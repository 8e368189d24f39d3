package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/** <p>
 * Structure representing a entry in a TrueType font's table directory.
 * </p>
 *
 *
 */
@AtalaInternal
public class TableRecord {
	public int tag;
	public String tagString;
	
	public int checkSum;
	public int offset;
	public int length;
	
	private static final String[] strings;

	// Strings are stored XOR-encoded and decoded once when the class loads.
	static {
		// The entries are fixed by index: fromStream and toString pick them by position.
		String[] raw = { "", "\020#\021\037z >\031", "\007*\023", "\037.\032\033e\033", "\034-\022\017t\007" };
		int[] key = { 115, 75, 116, 124, 17 };
		strings = new String[raw.length];
		for (int n = 0; n < raw.length; n++) {
			char[] chars = raw[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			strings[n] = new String(chars).intern();
		}
	}

	
	/** <p>
	 * Initializes TableRecord object from input stream.
	 * </p>
	 * 
	 * @param ar {@link ImageInputStream} stream containing TrueType data.
	 */
	public static TableRecord fromStream(ImageInputStream ar) throws IOException {
		TableRecord tr = new TableRecord();

		// The names follow the record's 16-byte on-disk order. Changing the indexes changes which
		// field receives which bytes.
		boolean ok = StreamFieldReader.readType(ar, tr, 
				strings[2], strings[1], strings[4], strings[3]);
		
		if (!ok)
			return null;
		
		// getTableDirectory compares tags through this string.
		tr.tagString = tagToString(tr.tag);
		
		return tr;
	}
	
	/**
	 * Same big-endian unpacking as IccParser.stringFromTag.
	 */
	private static String tagToString(int tag) {
		char[] chars = new char[4];
		
		chars[3] = (char)(tag &0xFF);
		tag >>=8;
		chars[2] = (char)(tag &0xFF);
		tag >>=8;
		chars[1] = (char)(tag &0xFF);
		tag >>=8;
		chars[0] = (char)(tag &0xFF);
		
		return new String(chars, 0, chars.length);
	}

	public boolean isNameEntry() {
		// Packs "name" big-endian to match the raw tag read from disk.
		return tag == ('n' <<24 | 'a' <<16 | 'm' <<8 | 'e');
	}

	/** <p>
	 * Returns string representation of TableRecord object.
	 * </p>
	 * 
	 */
	@Override
	public String toString() {
			// The format receives tag, tagString, checkSum, offset and length in that order.
			return String.format(strings[0], tag, tagString, checkSum, offset, length);
	}
}
