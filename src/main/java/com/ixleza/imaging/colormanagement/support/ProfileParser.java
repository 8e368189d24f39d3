package com.ixleza.imaging.colormanagement.support;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads the header and the tag table of an ICC profile.
 */
class ProfileParser {
	/**
	 * The big-endian int of the four letters "acsp", which the file signature field must hold.
	 */
	private static final int ACSP = 0x61637370;
	private ProfileHeader header;
	private TagTable tagTable;

	/**
	 * Reads the profile; false if the stream does not hold one.
	 */
	public boolean parse(ImageInputStream stream) throws IOException {
		ProfileHeader hdr = new ProfileHeader();
		// Rejects a stream that ends early or lacks the signature before any signature string is
		// built.
		if (!PrimitiveStreamReader.readType(stream, hdr, ProfileHeader.FIELDS) || hdr.fileSignature != ACSP) {
			return false;
		}
		hdr.CmmId = ProfileHeader.signature(hdr.cmmSignature);
		hdr.deviceClass = ProfileHeader.signature(hdr.deviceClassSignature);
		hdr.colorSpace = ProfileHeader.signature(hdr.colorSpaceSignature);
		hdr.pcs = ProfileHeader.signature(hdr.pcsSignature);
		hdr.platform = ProfileHeader.signature(hdr.platformSignature);
		hdr.manufacturer = ProfileHeader.signature(hdr.manufacturerSignature);
		hdr.creator = ProfileHeader.signature(hdr.creatorSignature);

		// Skips the 44 unread header bytes to the tag count. The seek is absolute, so the profile
		// must start at position 0 of the stream.
		stream.seek(128);
		int[] value = new int[1];
		if (!PrimitiveStreamReader.read(stream, value)) {
			return false;
		}
		TagTable table = new TagTable();
		// The count is a signed int, so a value with the top bit set gives an empty table. Each
		// entry is 12 bytes: signature, offset and size.
		for (int i = value[0]; i > 0; i--) {
			int[] entry = new int[3];
			for (int j = 0; j < 3; j++) {
				if (!PrimitiveStreamReader.read(stream, value)) {
					return false;
				}
				entry[j] = value[0];
			}
			// A repeated signature replaces the earlier offset and size but keeps its first place
			// in the LinkedHashMap order. A zero signature is stored under a null key.
			table.entries.put(ProfileHeader.signature(entry[0]), new int[] { entry[1], entry[2] });
		}
		// Set only on success, so a failed parse leaves the results of any earlier parse in place.
		header = hdr;
		tagTable = table;
		return true;
	}

	public ProfileHeader getHeader() {
		return header;
	}

	public TagTable getTagTable() {
		return tagTable;
	}

	/**
	 * A tag's data, read from the tag's offset in the profile.
	 */
	abstract static class Tag {
		abstract boolean read(ImageInputStream stream, int size) throws IOException;
	}

	/**
	 * The offset and size of each tag, by signature.
	 */
	static class TagTable {
		/**
		 * The value is {offset, size} as read; either is negative when it is 2^31 or more.
		 */
		private final Map<String, int[]> entries = new LinkedHashMap<String, int[]>();

		/**
		 * Reads the tag of the given signature as the given type; null if the profile has no such tag or
		 * it cannot be read as that type.
		 */
		public <T extends Tag> T get(String signature, ImageInputStream stream, Class<T> type) throws IOException {
			int[] entry = entries.get(signature);
			if (entry == null) {
				return null;
			}
			T tag;
			try {
				// The tag type needs a no-argument constructor; without one this throws
				// IllegalArgumentException.
				tag = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
			// The mask reads the offset as unsigned, so 0x80000000 seeks to 2147483648 rather than
			// a negative position.
			stream.seek(entry[0] & 0xFFFFFFFFL);
			return tag.read(stream, entry[1]) ? tag : null;
		}
	}
}
