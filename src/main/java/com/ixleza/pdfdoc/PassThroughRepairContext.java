package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;

/**
 * The PassThroughRepairContext is a repair context that treats every
 * problem as one to be dealt with.
 */
class PassThroughRepairContext
        extends
        DocumentRepairContext2 {

    /**
     * Creates a new PassThroughRepairContext, that returns true, no matter what
     * problem context is passed to it.
     * 
     * @param doc
     *            The document.
     */
    public PassThroughRepairContext(Object doc) {
        super(doc);
    }

    /**
     * Returns true.
     * @return True
     */
    @Override
    protected boolean repairThisProblem(Object sourceObject, BaseProblem p,
            RepairOptions repairOptions) {
        return true;
    }

}
