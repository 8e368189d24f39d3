package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.Range;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.ViewerPreferences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.util.ArrayList;
import java.util.List;

/**
 * How a viewer shows the document when it opens it, and how its print dialog starts: what is shown beside the
 * pages (and after full-screen mode), whether the window fits the first page, one- or two-sided printing and the
 * ranges of pages to print (page indices from 0, both ends included).
 */
public class PdfViewerPreferences implements Validatable {
	private PdfPageDisplayMode pageDisplayMode = PdfPageDisplayMode.NONE;
	private PdfPostFullScreenPageDisplayMode postFullScreenPageDisplayMode = PdfPostFullScreenPageDisplayMode.NONE;
	private boolean fitWindow;
	private PdfPrintingMode printingMode = PdfPrintingMode.ONE_SIDED;
	private List<Range<Integer>> printPageRanges = new ArrayList<Range<Integer>>();

	public final PdfPageDisplayMode getPageDisplayMode() {
		return pageDisplayMode;
	}

	public final void setPageDisplayMode(PdfPageDisplayMode value) {
		pageDisplayMode = value;
	}

	public final PdfPostFullScreenPageDisplayMode getPostFullScreenPageDisplayMode() {
		return postFullScreenPageDisplayMode;
	}

	public final void setPostFullScreenPageDisplayMode(PdfPostFullScreenPageDisplayMode value) {
		postFullScreenPageDisplayMode = value;
	}

	public final boolean getFitWindow() {
		return fitWindow;
	}

	public final void setFitWindow(boolean value) {
		fitWindow = value;
	}

	public final PdfPrintingMode getPrintingMode() {
		return printingMode;
	}

	public final void setPrintingMode(PdfPrintingMode value) {
		printingMode = value;
	}

	public final List<Range<Integer>> getPrintPageRanges() {
		return printPageRanges;
	}

	/**
	 * Tells whether both ends of the range are pages of the document.
	 */
	static boolean isRangeValid(Range<Integer> range, ViewerPrefsRepairContext context) {
		// Both ends are included, so with 10 pages [0, 9] passes and [0, 10] fails. Only the ends
		// are checked against the page count, not that min is at most max.
		return range.getMin() >= 0 && range.getMax() < context.getPageCount();
	}

	@AtalaInternal
	public static PdfViewerPreferences fromMLPdfDocument(PdfDocument3 catalog) {
		PdfViewerPreferences preferences = new PdfViewerPreferences();
		preferences.setPageDisplayMode(catalog.getPageDisplayMode());
		preferences.setPostFullScreenPageDisplayMode(catalog.getPostFullScreenPageDisplayMode());
		// Without a viewer preferences dictionary only the two display modes are read; the rest
		// keep their defaults.
		ViewerPreferences ml = catalog.getViewerPreferences();
		if (ml == null)
			return preferences;
		preferences.setFitWindow(ml.getFitWindow());
		preferences.setPrintingMode(ml.getPrintingMode());
		int[] ranges = ml.getPrintPageRange();
		// PDF stores the ranges as flat pairs of page numbers from 1: [1, 3, 5, 5] becomes [0, 2]
		// and [4, 4]. An odd last number is ignored.
		for (int i = 0; ranges != null && i + 1 < ranges.length; i += 2)
			preferences.getPrintPageRanges().add(new Range<Integer>(ranges[i] - 1, ranges[i + 1] - 1));
		return preferences;
	}

	/**
	 * Sets the catalog's page mode and viewer preferences (PDF numbers pages from 1 in its print ranges).
	 */
	@AtalaInternal
	public void toMLPdfDocument(PdfDocument3 catalog) {
		catalog.setPageDisplayMode(getPageDisplayMode());
		catalog.setPostFullScreenPageDisplayMode(getPostFullScreenPageDisplayMode());
		ViewerPreferences ml = catalog.getViewerPreferences();
		ml.setFitWindow(getFitWindow());
		ml.setPrintingMode(getPrintingMode());
		// With no ranges, whatever print range the catalog already holds is left untouched.
		if (getPrintPageRanges().isEmpty())
			return;
		int[] ranges = new int[getPrintPageRanges().size() * 2];
		for (int i = 0; i < getPrintPageRanges().size(); i++) {
			// Pages go back to numbering from 1, so [0, 2] is written as 1, 3.
			ranges[2 * i] = getPrintPageRanges().get(i).getMin() + 1;
			ranges[2 * i + 1] = getPrintPageRanges().get(i).getMax() + 1;
		}
		ml.setPrintPageRange(ranges);
	}

	public RepairContext makeRepairContext(Object document) {
		return new ViewerPrefsRepairContext(document, this);
	}

	/**
	 * Reports print ranges that are missing or reach past the pages of the document.
	 */
	public void validate(ProblemList problems, RepairContext context) {
		// The context must come from makeRepairContext; any other kind throws ClassCastException.
		ViewerPrefsRepairContext prefsContext = (ViewerPrefsRepairContext) context;
		boolean missing = false;
		boolean outside = false;
		for (Range<Integer> range : getPrintPageRanges()) {
			// The flags gather across all ranges, so each kind of problem is reported once however
			// many ranges have it. Null ranges are not checked for bounds.
			missing |= range == null;
			outside |= range != null && !isRangeValid(range, prefsContext);
		}
		if (missing)
			prefsContext.reportProblem(this, new PdfViewerPreferencesProblem(this, "Missing print range",
					"A print page range is null.", PdfRepairConsequences.benign("The range is removed."), prefsContext,
					new ViewerPrefsNullRangeRemover(this)), problems);
		if (outside)
			prefsContext.reportProblem(this, new PdfViewerPreferencesProblem(this, "Print range outside the document",
					"A print page range reaches past the pages of the document.",
					PdfRepairConsequences.benign("The range is brought inside the document."), prefsContext,
					new PageRangeClamper(this)), problems);
	}
}
