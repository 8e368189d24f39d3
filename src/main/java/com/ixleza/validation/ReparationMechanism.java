package com.ixleza.validation;

/**
 * Repairs a problem of a source type S within a repair context C.
 */
public abstract class ReparationMechanism<S, C extends RepairContext> {
    /**
     * Receives the problem and the context it was created with.
     */
    public abstract void task(Problem<S, C> problem, C context);
}
