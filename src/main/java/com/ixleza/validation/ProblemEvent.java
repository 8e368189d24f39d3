package com.ixleza.validation;

import java.util.EventObject;

/**
 * Tells a listener about a problem that was found or repaired.
 */
public class ProblemEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final BaseProblem problem;

    /**
     * The source is the object raising the event; EventObject rejects a null source.
     */
    public ProblemEvent(Object source, BaseProblem problem) {
        super(source);
        this.problem = problem;
    }

    public BaseProblem getProblem() {
        return problem;
    }
}
