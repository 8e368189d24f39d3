package com.ixleza.pdfdoc;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * The ViewerPrefsNullRangeRemover removes null print page ranges from the
 * viewer preferences of a repair context.
 */
class ViewerPrefsNullRangeRemover
        extends
        ReparationMechanism<PdfViewerPreferences, ViewerPrefsRepairContext> {

    /**
     * The PdfViewerPreferences this remover was created for.
     */
    final PdfViewerPreferences preferences;

    /**
     * Creates a new ViewerPrefsNullRangeRemover.
     * 
     * @param preferences
     *            The PdfViewerPreferences this remover was created for.
     */
    ViewerPrefsNullRangeRemover(PdfViewerPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Removes all null print page ranges, going backwards over the list.
     */
    @Override
    public void task(Problem<PdfViewerPreferences, ViewerPrefsRepairContext> p,
            ViewerPrefsRepairContext context) {
        for (int i = context.getViewerPrefs().getPrintPageRanges().size() - 1; i >= 0; i--) {
            if (context.getViewerPrefs().getPrintPageRanges().get(i) == null) {
                context.getViewerPrefs().getPrintPageRanges().remove(i);
            }
        }
    }
}
