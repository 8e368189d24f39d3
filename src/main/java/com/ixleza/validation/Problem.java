package com.ixleza.validation;

/**
 * A problem with a source object of type S that a {@link ReparationMechanism} repairs within a context C.
 */
public class Problem<S, C extends RepairContext> extends BaseProblem {
    private final S source;
    private final C context;
    private final ReparationMechanism<S, C> mechanism;

    public Problem(S source, String name, String description, BaseRepairConsequences consequences, C context,
            ReparationMechanism<S, C> mechanism) {
        super(name, description, consequences);
        this.source = source;
        this.context = context;
        this.mechanism = mechanism;
    }

    public S getSource() {
        return source;
    }

    @Override
    public void repair() {
        // Passes this problem and the context from construction to the mechanism; a null mechanism
        // makes this throw NullPointerException.
        mechanism.task(this, context);
    }
}
