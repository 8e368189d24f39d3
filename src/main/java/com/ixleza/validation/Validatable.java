package com.ixleza.validation;

/**
 * An object that can check itself and report its problems.
 */
public interface Validatable {
    RepairContext makeRepairContext(Object owner);

    /**
     * Adds each problem found to the list; the context comes from makeRepairContext.
     */
    void validate(ProblemList problems, RepairContext context);
}
