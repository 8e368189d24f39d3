package com.ixleza.pdfdoc.generating.resourcehandling.images;

/**
 * How well a compressor keeps an image's information.
 */
public enum ImageHandlingSkill {
	/**
	 * Declaration order sets ordinal() and compareTo(), so reordering changes both.
	 */
	PERFECT, REDUCE_INFORMATION, INCREASE_INFORMATION, COMPRESSES_IMAGE, SUPPORTS_ONLY_SIZE_AND_DPI, INSPECTOR_LEVEL
}
