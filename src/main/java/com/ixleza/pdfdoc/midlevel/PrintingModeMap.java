/*
 * Tables that map the ordinals of PdfPrintingMode and MLDuplexMode to case numbers 1 to 3. Each
 * array is sized to its enum's values() length, so unlisted constants read 0. The NoSuchFieldError
 * catches skip a listed constant that is absent at run time instead of failing class loading.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfPrintingMode;

class PrintingModeMap {
	static final int[] printingModeIndices;
	static final int[] duplexModeIndices;
	static {
		printingModeIndices = new int[PdfPrintingMode.values().length];
		try { printingModeIndices[PdfPrintingMode.ONE_SIDED.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { printingModeIndices[PdfPrintingMode.TWO_SIDED_FLIP_LONG_EDGE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { printingModeIndices[PdfPrintingMode.TWO_SIDED_FLIP_SHORT_EDGE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		// Matching constants share a number: ONE_SIDED and SIMPLEX are both 1, and the two flip
		// modes are 2 and 3.
		duplexModeIndices = new int[MLDuplexMode.values().length];
		try { duplexModeIndices[MLDuplexMode.SIMPLEX.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { duplexModeIndices[MLDuplexMode.DUPLEX_FLIP_LONG_EDGE.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { duplexModeIndices[MLDuplexMode.DUPLEX_FLIP_SHORT_EDGE.ordinal()] = 3; } catch (NoSuchFieldError e) {}
	}
}
