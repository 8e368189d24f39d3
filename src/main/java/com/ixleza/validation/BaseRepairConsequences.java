/*
 * Holds a description of a repair's effect, fixed at construction and returned unchanged by the
 * getter.
 */
package com.ixleza.validation;

/**
 * Describes what repairing a problem changes.
 */
public class BaseRepairConsequences {
    private final String description;

    public BaseRepairConsequences(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
