package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * Encapsulates one problem in a PdfViewerPreferences object.
 */
class PdfViewerPreferencesProblem
        extends
        Problem<PdfViewerPreferences, ViewerPrefsRepairContext> {

    /**
     * Creates a new PdfViewerPreferencesProblem, describing one specific
     * problem in a PdfViewerPreferences object.
     * 
     * @param subject
     *            The object that is the subject of the problem.
     * @param name
     *            The name of this specific problem.
     * @param description
     * 			  The description of this specific problem.
     * @param consequences
     *            The effects on the file if this problem will not be corrected
     *            or cannot be corrected.
     * @param context
     *            Extra context information that may be needed to correct a
     *            problem.
     * @param mechanism
     *            The repair action to be carried out to correct the problem.
     */
    public PdfViewerPreferencesProblem(PdfViewerPreferences subject,
            String name, String description,
            PdfRepairConsequences consequences,
            ViewerPrefsRepairContext context,
            ReparationMechanism<PdfViewerPreferences, ViewerPrefsRepairContext> mechanism) {
        super(subject, name, description, consequences, context, mechanism);
    }

}
