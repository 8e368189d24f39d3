package com.ixleza.imaging.codec.tiff;

import java.util.ArrayList;

/**
 * The entries of an image file directory, in the order they were read.
 */
class DirectoryEntryList extends ArrayList<DirectoryEntry>
{
	/**
	 * A fixed version id, since ArrayList makes the list serializable.
	 */
	private static final long serialVersionUID = 1L;
}
