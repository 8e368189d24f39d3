package com.ixleza.pdfdoc.generating.multimedia;

/**
 * The compression of a WAV file's samples (its format tag).
 */
public enum WavCompression {
	/**
	 * Constant order fixes ordinal() values; reordering or inserting constants changes them.
	 */
	UNKNOWN,
	PCM,
	ADPCM,
	ALAW,
	MULAW,
	IMAADPCM,
	ITUG723,
	GSM610,
	ITUG721,
	MPEG,
	EXPERIMENTAL
}
