package com.ixleza.imaging.metadata;

/**
 * A TIFF tag: the number that names a field of an image file directory.
 */
public class TiffTag {
	private final int id;

	/**
	 * Any int is accepted; the id is not checked against known tags.
	 */
	public TiffTag(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
