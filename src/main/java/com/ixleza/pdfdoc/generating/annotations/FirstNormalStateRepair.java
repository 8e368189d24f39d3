/*
 * Repair step that sets the default appearance state to the first state name found among the
 * annotation's normal appearances.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.Iterator;

class FirstNormalStateRepair extends ReparationMechanism<BaseAnnotation, PageRepairContext> {
	final BaseAnnotation annotation;
	
	FirstNormalStateRepair(BaseAnnotation annotation) {
		super();
		this.annotation = annotation;
	}

	@Override
	public void task(
			Problem<BaseAnnotation, PageRepairContext> problem,
			PageRepairContext repairContext) {
		// use the first normal appearance state as the default
		Iterator<String> states = problem.getSource().getAppearance().getNormal().keySet().iterator();
		// No names means no change; the chosen name depends on the key iteration order of the
		// normal appearance map.
		if (states.hasNext()) {
			String defaultState = states.next();
			problem.getSource().setDefaultAppearanceState(defaultState);
		}
	}
}
