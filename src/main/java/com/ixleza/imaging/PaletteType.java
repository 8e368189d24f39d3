package com.ixleza.imaging;

/**
 * The standard palettes a Palette can be made with.
 */
public enum PaletteType {
	/** 256 grays from black to white. */
	GRAYSCALE,
	/** Black at index 0, white at index 1. */
	BLACK_AND_WHITE
}
