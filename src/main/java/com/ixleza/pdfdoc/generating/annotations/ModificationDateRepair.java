/*
 * Repair step that sets the problem source's modification date to the DateTime given at
 * construction, so every problem repaired by one instance receives the same time.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import org.joda.time.DateTime;

class ModificationDateRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	final BaseAnnotation annotation;
	final DateTime time;
	
	ModificationDateRepair(BaseAnnotation annotation, DateTime time) {
		super();
		this.annotation = annotation;
		this.time = time;
	}

	@Override
	public void task(Problem<BaseAnnotation, PageRepairContext> problem, PageRepairContext repairContext) {
		problem.getSource().setModificationDate(time);
	}

}
