/*
 * Numbers the ColorSpaceType constants CAL_GRAY, CAL_RGB, DEVICE_CMYK, DEVICE_GRAY, DEVICE_N and
 * DEVICE_RGB from 1 to 6 in a table indexed by ordinal and built at class load. Every other
 * constant reads 0.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.ColorSpaceType;

class DeviceColorSpaceMap {
	/**
	 * These numbers differ from ColorSpaceMap's numbers for the same constants. For example,
	 * DEVICE_RGB is 6 here and 7 there, and CAL_GRAY is 1 here and 3 there.
	 */
	static final int[] colorSpaceTypeIndex = new int[ColorSpaceType.values().length];
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.CAL_GRAY.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.CAL_RGB.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_CMYK.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_GRAY.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_N.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				colorSpaceTypeIndex[ColorSpaceType.DEVICE_RGB.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
		}
}
