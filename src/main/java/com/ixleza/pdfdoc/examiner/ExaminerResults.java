package com.ixleza.pdfdoc.examiner;

import java.util.ArrayList;
import java.util.List;

/**
 * What the examination of a document found: the descriptions of its problems, and whether it is corrupt (has a
 * problem whose repair would be major or worse, or cannot be opened at all).
 */
public class ExaminerResults {

    /**
     * Descriptions in the order the problems were heard, then the text of a failure to open, if
     * any.
     */
    private final List<String> errorsEncountered = new ArrayList<String>();

    private boolean isDocumentCorrupt;

    public final List<String> getErrorsEncountered() {
        return errorsEncountered;
    }

    public final boolean getIsDocumentCorrupt() {
        return isDocumentCorrupt;
    }

    /**
     * Static and package-private, so code outside this package can read the flag but not set it.
     */
    static void setDocumentCorrupt(ExaminerResults results, boolean value) {
        results.isDocumentCorrupt = value;
    }
}
