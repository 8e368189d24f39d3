package com.ixleza.pdfdoc.generating.rendering;

/**
 * Interface for user defined string mapping
 */
public interface StringMappingFunc {
	/**
	 * Maps the given string.
	 * @param inputString The string to map
	 * @return The mapped string
	 */
	String map(String inputString);
}
