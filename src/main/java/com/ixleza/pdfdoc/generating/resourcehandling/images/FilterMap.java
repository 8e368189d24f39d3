/*
 * Numbers six StreamFilter constants from 1 to 6 in a table indexed by ordinal and filled by
 * static blocks at class load. A constant without a block, or one missing at run time and caught
 * as NoSuchFieldError, reads 0.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.StreamFilter;

class FilterMap {
	/**
	 * Index with filter.ordinal(). The length equals the constant count, so every constant falls
	 * in range.
	 */
	static final int[] filterIndex = new int[StreamFilter.values().length];
		static {
			try {
				filterIndex[StreamFilter.FLATE_DECODE.ordinal()] = 1;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				filterIndex[StreamFilter.DCT_DECODE.ordinal()] = 2;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				filterIndex[StreamFilter.CCITT_FAX_DECODE.ordinal()] = 3;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				filterIndex[StreamFilter.LZW_DECODE.ordinal()] = 4;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				filterIndex[StreamFilter.JBIG2_DECODE.ordinal()] = 5;
			} catch (NoSuchFieldError e) {
			}
		}
		static {
			try {
				filterIndex[StreamFilter.JPX_DECODE.ordinal()] = 6;
			} catch (NoSuchFieldError e) {
			}
		}
}
