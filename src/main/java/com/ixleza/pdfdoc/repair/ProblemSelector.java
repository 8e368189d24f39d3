package com.ixleza.pdfdoc.repair;

import com.ixleza.validation.BaseProblem;

/**
 * Provides control over whether a problem should be ignored, skipped or
 * repaired.
 */
public interface ProblemSelector {

    ProblemAction select(Object document, BaseProblem problem);

}
