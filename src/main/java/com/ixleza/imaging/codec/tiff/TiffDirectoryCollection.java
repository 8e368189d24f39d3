package com.ixleza.imaging.codec.tiff;

import java.util.ArrayList;

/**
 * The directories (pages) of a TiffFile.
 */
public class TiffDirectoryCollection extends ArrayList<TiffDirectory>
{
	/**
	 * ArrayList is Serializable, hence the fixed serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
}
