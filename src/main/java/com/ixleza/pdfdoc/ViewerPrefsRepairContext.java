package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;

/**
 * The ViewerPrefsRepairContext is the repair context for PdfViewerPreferences.
 */
class ViewerPrefsRepairContext
        extends
        DocumentRepairContext2 {

    /**
     * The viewer preferences being verified.
     */
    private PdfViewerPreferences viewerPrefs;

    /**
     * Creates a new ViewerPrefsRepairContext, for verifying viewer preferences.
     * 
     * @param doc
     *            The document that holds the viewer preferences.
     * @param viewerPrefs
     *            The viewer preferences being verified.
     */
    public ViewerPrefsRepairContext(Object doc, PdfViewerPreferences viewerPrefs) {
        super(doc);
        setViewerPrefs(viewerPrefs);
    }

    /**
     * Returns true.
     */
    @Override
    protected boolean repairThisProblem(Object sourceObject, BaseProblem p,
            RepairOptions repairOptions) {
        return true;
    }

    public final PdfViewerPreferences getViewerPrefs() {
        return viewerPrefs;
    }

    public final void setViewerPrefs(PdfViewerPreferences viewerPrefs) {
        this.viewerPrefs = viewerPrefs;
    }

}
