/*
 * Collects problem events into examiner results. Every event's description is appended to the
 * error list; in addition, an event whose consequences are PdfRepairConsequences with severity
 * MAJOR or worse marks the results as corrupt.
 */
package com.ixleza.pdfdoc.examiner;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.generating.validation.Severity;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemEventListener;

final class ExaminerProblemListener implements ProblemEventListener {

	final ExaminerResults results;
	
	ExaminerProblemListener(ExaminerResults results) {
		this.results=results;
	}

	@Override
	public void problemEventOccurred(ProblemEvent problemEvent) {
		// Null when the consequences are of another type, in which case only the description is
		// recorded.
		PdfRepairConsequences prc= ObjectCasts.as(problemEvent.getProblem().getConsequences(), PdfRepairConsequences.class);
		if (prc!=null) {
			Severity s = prc.getSeverity();
			// Only ever sets the corrupt flag to true; lower severities leave any earlier value in
			// place.
			if ( s==Severity.MAJOR || s.isMoreSevereThan(Severity.MAJOR)) 
				ExaminerResults.setDocumentCorrupt(results, true);
		}
		
		// Runs for every event, whatever its consequences type or severity.
		results.getErrorsEncountered().add(problemEvent.getProblem().getDescription());
	}

}
