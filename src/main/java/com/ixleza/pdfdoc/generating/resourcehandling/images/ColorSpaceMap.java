/*
 * Holds two lookup tables indexed by ordinal and filled at class load. One numbers ColorSpaceType
 * constants 1 to 10 and the other numbers PdfImageColorSpace constants 1 to 4. Callers read
 * table[constant.ordinal()] and switch on the result, where 0 means the constant has no entry.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

class ColorSpaceMap {
	/**
	 * The array has one slot per ColorSpaceType constant. DEVICE_N, which DeviceColorSpaceMap
	 * numbers, has no block here and so reads 0. The NoSuchFieldError catch in each block keeps
	 * initialization going if a constant is missing at run time.
	 */
	static final int[] colorSpaceTypeIndex = new int[ColorSpaceType.values().length];
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.ICC_BASED.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.LAB.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.CAL_GRAY.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.CAL_RGB.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.PATTERN.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.SEPARATION.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_RGB.ordinal()] = 7;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_GRAY.ordinal()] = 8;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_CMYK.ordinal()] = 9;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.INDEXED.ordinal()] = 10;
			} catch (NoSuchFieldError e) {
			}
		}
		/**
		 * This numbering is separate from the table above. RGB is 1 here while ICC_BASED is 1
		 * there, so a number only has meaning together with the table it came from.
		 */
		static final int[] imageColorSpaceIndex = new int[PdfImageColorSpace.values().length];
			static {
				try {
					imageColorSpaceIndex[PdfImageColorSpace.RGB.ordinal()] = 1;
				} catch (NoSuchFieldError e) {
				}
			}
			static {
				try {
					imageColorSpaceIndex[PdfImageColorSpace.GRAY.ordinal()] = 2;
				} catch (NoSuchFieldError e) {
				}
			}
			static {
				try {
					imageColorSpaceIndex[PdfImageColorSpace.CMYK.ordinal()] = 3;
				} catch (NoSuchFieldError e) {
				}
			}
			static {
				try {
					imageColorSpaceIndex[PdfImageColorSpace.PALETTED.ordinal()] = 4;
				} catch (NoSuchFieldError e) {
				}
			}
}
