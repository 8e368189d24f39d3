package com.ixleza.validation;

/**
 * A problem found while validating an object: its name, what is wrong and what repairing it changes.
 */
public abstract class BaseProblem {
    private final String name;
    private final String description;
    private final BaseRepairConsequences consequences;

    /**
     * Stores name, description and consequences as given without checks, so any may be null;
     * subclasses decide what repair does.
     */
    protected BaseProblem(String name, String description, BaseRepairConsequences consequences) {
        this.name = name;
        this.description = description;
        this.consequences = consequences;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BaseRepairConsequences getConsequences() {
        return consequences;
    }

    /**
     * Repairs the problem.
     */
    public abstract void repair();
}
