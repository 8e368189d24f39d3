/*
 * Gives each PdfImageCodec constant a fixed small number in a table indexed by ordinal, so callers
 * can switch on codecIndex[codec.ordinal()]. The table is filled once by static blocks when the
 * class loads.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

class CodecMap {
	/**
	 * The array has one slot per constant, and any constant without a block keeps the default 0.
	 * Each block catches NoSuchFieldError, so a constant missing at run time leaves its slot at 0
	 * instead of failing class initialization.
	 */
	static final int[] codecIndex = new int[PdfImageCodec.values().length];
		static {
			try {
				codecIndex[PdfImageCodec.CCITT_GROUP_4.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.DCT.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.FLATE.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.JBIG2.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.JPX.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.LZW.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.NONE.ordinal()] = 7;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				codecIndex[PdfImageCodec.RUN_LENGTH.ordinal()] = 8;
			} catch (NoSuchFieldError e) {
			}
		}
}
