package com.ixleza.pdfdoc.generating.shapes;

import java.util.ArrayList;

/**
 * Represents a list of measured words.
 */
public class MeasuredWordList extends ArrayList<MeasuredWord>
{
	/**
	 * Default Serial UID.
	 */
	private static final long serialVersionUID = 1L;
}
