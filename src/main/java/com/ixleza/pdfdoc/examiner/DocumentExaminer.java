package com.ixleza.pdfdoc.examiner;

import com.ixleza.pdfdoc.IncorrectPasswordException;
import com.ixleza.pdfdoc.PdfDocument;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.repair.RepairOptions;

import javax.imageio.stream.ImageInputStream;

/**
 * Examines a PDF for damage without repairing it: the document is opened with repair options that hear of each
 * problem and skip every repair, so the stream is left as it is.
 */
public class DocumentExaminer {

    /**
     * The repair options only listen and skip, so the stream is read but nothing is repaired.
     */
    public static ExaminerResults examine(ImageInputStream stream, String password) {
        ExaminerResults results = new ExaminerResults();
        RepairOptions options = new RepairOptions();
        options.setRepairSelector(new SkipRepairSelector());
        options.addProblemEncounteredListener(new ExaminerProblemListener(results));
        try {
            // The one password is given as both the user and the owner password.
            new PdfDocument(stream, password, password, options, null);
        } catch (IncorrectPasswordException e) {
            throw e;
        } catch (PdfException e) {
            ExaminerResults.setDocumentCorrupt(results, true);
            results.getErrorsEncountered().add(e.toString());
        }
        return results;
    }
}
