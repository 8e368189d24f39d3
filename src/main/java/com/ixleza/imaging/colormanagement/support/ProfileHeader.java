package com.ixleza.imaging.colormanagement.support;

/**
 * The 128-byte header of an ICC profile. The public numeric fields are in the order they are stored and
 * are read by name; the strings are the four-letter signatures among them.
 */
class ProfileHeader {
	/**
	 * Each int takes four bytes and the long eight, all big-endian. dateTime is six shorts and
	 * illuminant three ints.
	 */
	public int size;
	public int cmmSignature;
	public int version;
	public int deviceClassSignature;
	public int colorSpaceSignature;
	public int pcsSignature;
	public short[] dateTime = new short[6];
	public int fileSignature;
	public int platformSignature;
	public int flags;
	public int manufacturerSignature;
	public int model;
	public long attributes;
	public int renderingIntent;
	public int[] illuminant = new int[3];
	public int creatorSignature;

	public String CmmId;
	public String deviceClass;
	public String colorSpace;
	public String pcs;
	public String platform;
	public String manufacturer;
	public String creator;

	/**
	 * Must list the numeric fields in stored order, because the reader follows this array and not
	 * the declarations. Reading them all consumes 84 of the header's 128 bytes.
	 */
	static final String[] FIELDS = { "size", "cmmSignature", "version", "deviceClassSignature",
			"colorSpaceSignature", "pcsSignature", "dateTime", "fileSignature", "platformSignature", "flags",
			"manufacturerSignature", "model", "attributes", "renderingIntent", "illuminant", "creatorSignature" };

	/**
	 * The four letters of a signature; null for an empty one.
	 */
	static String signature(int value) {
		// Zero means no signature. For example, 0x61637370 gives "acsp".
		if (value == 0)
			return null;
		return new String(new char[] { (char) ((value >> 24) & 0xFF), (char) ((value >> 16) & 0xFF),
				(char) ((value >> 8) & 0xFF), (char) (value & 0xFF) });
	}
}
