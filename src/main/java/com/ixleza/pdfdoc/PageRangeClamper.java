package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.geometry.Range;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * The PageRangeClamper is for cleaning up page ranges in a
 * PdfViewerPreferences object.
 */
class PageRangeClamper
        extends
        ReparationMechanism<PdfViewerPreferences, ViewerPrefsRepairContext> {

    /**
     * The PdfViewerPreferences whose ranges are to be clamped.
     */
    final PdfViewerPreferences preferences;

    /**
     * Creates a new PageRangeClamper.
     *
     * @param preferences The PdfViewerPreferences whose ranges are to be clamped.
     */
    PageRangeClamper(PdfViewerPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Clamps every invalid print page range to the pages of the document.
     */
    @Override
    public void task(Problem<PdfViewerPreferences, ViewerPrefsRepairContext> p,
            ViewerPrefsRepairContext context) {
        final Range<Integer> cadre =
                new Range<Integer>(0, context.getPageCount() - 1);
        for (int i = 0; i < context.getViewerPrefs().getPrintPageRanges()
                .size(); i++) {
            if (preferences.getPrintPageRanges().get(i) != null
                    && !PdfViewerPreferences.isRangeValid(preferences.getPrintPageRanges()
                            .get(i), context)) {
                preferences.getPrintPageRanges().set(
                        i,
                        cadre.clamp(this.preferences.getPrintPageRanges().get(
                                i)));
            }
        }
    }
}
