package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfPrintingMode;
import com.ixleza.products.AtalaInternal;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the viewer preference settings as plain fields. Only the non-fullscreen page mode is
 * checked when set; every other setter stores its argument as given.
 */
@AtalaInternal
public class ViewerPreferences extends PdfDictionary2 {
	private boolean hideToolbar;
	private boolean hideMenubar;
	private boolean hideWindowUI;
	private boolean fitWindow;
	private boolean centerWindow;
	private boolean displayDocTitle;
	private NonFullScreenPageMode nonFullScreenPageMode = NonFullScreenPageMode.USE_NONE;
	/**
	 * Filled by the static block; checkPageMode reads it through nonFullScreenModeList.
	 */
	private static NonFullScreenPageMode [] nonFullScreenModes;
	private static List<NonFullScreenPageMode> nonFullScreenModeList;
	private MLReadingOrder direction = MLReadingOrder.L2R;
	private MLViewBox viewArea = MLViewBox.CROP_BOX;
	private MLViewBox viewClip = MLViewBox.CROP_BOX;
	private MLViewBox printArea = MLViewBox.CROP_BOX;
	private MLViewBox printClip = MLViewBox.CROP_BOX;
	/**
	 * Instance initialisers run after class initialisation has filled strings, so reading
	 * strings[0] here is always in range.
	 */
	private String printScaling = defaultPrintScaling();
	private MLDuplexMode duplex = MLDuplexMode.SIMPLEX;
	private boolean pickTrayByPDFSize;
	private int [] printPageRange;
	private int numCopies;
	/**
	 * Entry 0 is the default print scaling; entry 1 prefixes the message of a rejected page mode.
	 */
	private static final String[] strings;
	
	/**
	 * A flag specifying whether to disable showing the document's toolbar.
	 */
	@ParamSpec(flags=4)
	public final boolean getHideToolbar() {
		return hideToolbar;
	}
	
	public final void setHideToolbar(boolean value) {
		this.hideToolbar = value;
	}
	
	/**
	 * A flag specifying whether to disable showing the document's menubar.
	 */
	@ParamSpec(flags=4)
	public final boolean getHideMenubar() {
		return hideMenubar;
	}
	
	public final void setHideMenubar(boolean value) {
		this.hideMenubar = value;
	}
	
	@ParamSpec(flags=4)
	public final boolean getHideWindowUI() {
		return hideWindowUI;
	}
	
	public final void setHideWindowUI(boolean value) {
		this.hideWindowUI = value;
	}
	
	@ParamSpec(flags=4)
	public final boolean getFitWindow() {
		return fitWindow;
	}
	
	public final void setFitWindow(boolean value) {
		this.fitWindow = value;
	}
	
	@ParamSpec(flags=4)
	public final boolean getCenterWindow() {
		return centerWindow;
	}
	
	public final void setCenterWindow(boolean value) {
		this.centerWindow = value;
	}
	
	@ParamSpec(flags=4)
	public final boolean getDisplayDocTitle() {
		return displayDocTitle;
	}
	
	public final void setDisplayDocTitle(boolean value) {
		this.displayDocTitle = value;
	}
	
	
	/**
	 * Accepts only the modes listed in the static block. A null value is not in the list, so it
	 * reaches value.toString() and throws NullPointerException instead of
	 * IllegalArgumentException.
	 */
	private static NonFullScreenPageMode checkPageMode(NonFullScreenPageMode value) {
		if (nonFullScreenModeList.indexOf(value) < 0) {
			throw new IllegalArgumentException(strings[1] + value.toString());
		}
		return value;
	}
	
	
	
	/**
	 * Controls how the document is to be displayed when it exits fullscreen mode.
	 * When restored from fullscreen, the value may specify to display the document's 
	 * document outline or thumbnails panel.  The default value is to use none of these.
	 * @return A fullscreen restoration display specifier
	 */
	@ParamSpec(flags=12)
	public final NonFullScreenPageMode getNonFullScreenPageMode() {
		return nonFullScreenPageMode;
	}
	
	/**
	 * This is the only setter that validates; a new NonFullScreenPageMode constant is rejected
	 * here until it is added to nonFullScreenModes.
	 */
	public final void setNonFullScreenPageMode(NonFullScreenPageMode value) {
		this.nonFullScreenPageMode = checkPageMode(value);
	}
	
	public static NonFullScreenPageMode defaultNonFullScreenPageMode() {
		return NonFullScreenPageMode.USE_NONE;
	}
	
	/**
	 * The predominant reading order to be used for text.  This defaults to left to right.
	 * @return The predominant reading order
	 */
	@ParamSpec(flags=12, version=1.3)
	public final MLReadingOrder getDirection() {
		return direction;
	}
	
	public final void setDirection(MLReadingOrder value) {
		this.direction = value;
	}
	
	public static MLReadingOrder defaultDirection() {
		return MLReadingOrder.L2R;
	}
	
	/**
	 * Controls the box whose boundary shall be used to display the document on the screen.  
	 * This defaults to the crop box, but may be set to any of the possible constants in {@link MLViewBox}.
	 * @return The box specifier for the viewing area
	 */
	@ParamSpec(flags=12, version=1.4)
	public final MLViewBox getViewArea() {
		return viewArea;
	}
	
	public final void setViewArea(MLViewBox value) {
		this.viewArea = value;
	}
	
	public static MLViewBox defaultViewArea() {
		return MLViewBox.CROP_BOX;
	}
	
	/**
	 * Controls the box whose boundary shall be used to clip contents when displaying the document.  
	 * This defaults to the crop box, but may be set to any of the possible constants in {@link MLViewBox}.
	 * @return The box specifier for the viewing clip
	 */
	@ParamSpec(flags=12, version=1.4)
	public final MLViewBox getViewClip() {
		return viewClip;
	}
	
	public final void setViewClip(MLViewBox value) {
		this.viewClip = value;
	}
	
	public static MLViewBox defaultViewClip() {
		return MLViewBox.CROP_BOX;
	}
	
	/**
	 * Controls the box whose boundary shall be used to size a document when printing it.  
	 * This defaults to the crop box, but may be set to any of the possible constants in {@link MLViewBox}.
	 * @return The box specifier for the printing area
	 */
	@ParamSpec(flags=12, version=1.4)
	public final MLViewBox getPrintArea() {
		return printArea;
	}
	
	public final void setPrintArea(MLViewBox value) {
		this.printArea = value;
	}
	
	public static MLViewBox defaultPrintArea() {
		return MLViewBox.CROP_BOX;
	}
	
	/**
	 * Controls the box whose boundary shall be used to clip contents when printing the document.  
	 * This defaults to the crop box, but may be set to any of the possible constants in {@link MLViewBox}.
	 * @return The box specifier for the printing clip
	 */
	@ParamSpec(flags=12, version=1.4)
	public final MLViewBox getPrintClip() {
		return printClip;
	}
	
	public final void setPrintClip(MLViewBox value) {
		this.printClip = value;
	}
	
	public static MLViewBox defaultPrintClip() {
		return MLViewBox.CROP_BOX;
	}
	
	/**
	 * The page scaling option to be used when printing the document.
	 */
	@ParamSpec(flags=12, version=1.6)
	public final String getPrintScaling() {
		return printScaling;
	}
	
	public final void setPrintScaling(String value) {
		this.printScaling = value;
	}
	
	public static String defaultPrintScaling() {
		return strings[0];
	}
	
	/**
	 * The paper handling option to be used when printing the file from PDF Viewers.
	 * This defaults to simplex and may be set to any of the possible constants in {@link MLDuplexMode}.
	 * @return The duplex mode
	 */
	@ParamSpec(flags=12, version=1.7)
	public final MLDuplexMode getDuplex() {
		return duplex;
	}
	
	public final void setDuplex(MLDuplexMode value) {
		this.duplex = value;
	}
	
	public static MLDuplexMode defaultDuplex() {
		return MLDuplexMode.SIMPLEX;
	}

	/**
	 * The duplex setting as the document-level API names it.
	 */
	public final PdfPrintingMode getPrintingMode() {
		// The lookup table turns the duplex ordinal into a case code; any code other than 2 or 3,
		// SIMPLEX included, maps to one-sided. A null duplex throws NullPointerException.
		switch (PrintingModeMap.duplexModeIndices[duplex.ordinal()]) {
		case 2:
			return PdfPrintingMode.TWO_SIDED_FLIP_LONG_EDGE;
		case 3:
			return PdfPrintingMode.TWO_SIDED_FLIP_SHORT_EDGE;
		default:
			return PdfPrintingMode.ONE_SIDED;
		}
	}

	public final void setPrintingMode(PdfPrintingMode value) {
		// Inverse of getPrintingMode: codes 2 and 3 select the two flip edges, and every other
		// printing mode falls back to SIMPLEX.
		switch (PrintingModeMap.printingModeIndices[value.ordinal()]) {
		case 2:
			duplex = MLDuplexMode.DUPLEX_FLIP_LONG_EDGE;
			break;
		case 3:
			duplex = MLDuplexMode.DUPLEX_FLIP_SHORT_EDGE;
			break;
		default:
			duplex = MLDuplexMode.SIMPLEX;
		}
	}
	
	/**
	 * Set to true if the PDF page size is used to pick the input paper tray.
	 * @return true if pick tray by PDF size is set
	 */
	@ParamSpec(flags=4, version=1.7)
	public final boolean getPickTrayByPDFSize() {
		return pickTrayByPDFSize;
	}
	
	public final void setPickTrayByPDFSize(boolean value) {
		this.pickTrayByPDFSize = value;
	}
	
	/**
	 * The page range to be used when printing the file in the print dialog.
	 * @return The array of page ranges when printing
	 */
	@ParamSpec(flags=4, version=1.7)
	public final int [] getPrintPageRange() {
		// Returns the stored array itself, so changes the caller makes to it change these
		// preferences.
		return printPageRange;
	}
	
	public final void setPrintPageRange(int [] value) {
		// Stores the caller's array without copying; null is kept as null.
		this.printPageRange = value;
	}
	
	/**
	 * The number of copies to be used as the default in the print dialog.
	 * @return The default number of copies.
	 */
	@ParamSpec(flags=4, version=1.7)
	public final int getNumCopies() {
		return numCopies;
	}
	
	public final void setNumCopies(int value) {
		this.numCopies = value;
	}
	
	public static int defaultNumCopies() {
		return 1;
	}
	
	static {
		// decode the obfuscated string table
		String[] encoded = { "", "" };
		// Each character is XOR-ed with a key that repeats every five positions, so position 7
		// uses the key of case 2. The result is interned, so equal strings share one instance.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 85;
						break;
					case 1:
						key = 40;
						break;
					case 2:
						key = 36;
						break;
					case 3:
						key = 78;
						break;
					default:
						key = 112;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
		// The order of this array sets the order of the list that checkPageMode searches.
		nonFullScreenModes = new NonFullScreenPageMode [] {
				NonFullScreenPageMode.USE_NONE,
				NonFullScreenPageMode.USE_OUTLINES,
				NonFullScreenPageMode.USE_THUMBS,
				NonFullScreenPageMode.USE_OC
		};
		// Arrays.asList returns a fixed-size view backed by the array.
		nonFullScreenModeList = Arrays.asList(nonFullScreenModes);
	}
}
