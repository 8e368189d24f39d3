package com.ixleza.validation;

import java.util.ArrayList;

/**
 * The problems that validation found.
 */
public class ProblemList extends ArrayList<BaseProblem> {
    private static final long serialVersionUID = 1L;

    /**
     * Decides which problems get repaired.
     */
    public interface RepairChooser {
        /**
         * Returns true for each problem that should be repaired.
         */
        boolean choose(BaseProblem problem);
    }
}
