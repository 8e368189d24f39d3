/*
 * Problem type whose source is an annotation of type T and whose repair context is a
 * PageRepairContext.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.BaseRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * An annotation-related validation problem.
 * @param <T> - type of the annotation that caused the problem.
 */
public class AnnotationPropertyProblem<T extends BaseAnnotation> extends Problem<T, PageRepairContext> {
    public AnnotationPropertyProblem(T source, 
            String description,
            String notes,
            BaseRepairConsequences consequences, 
            PageRepairContext context,
            ReparationMechanism<T, PageRepairContext> repair) {
        // All six arguments go unchanged to Problem, and the repair must accept the same T, which
        // ties each fix to the kind of annotation that raised the problem.
        super(source, description, notes, consequences, context, repair);
       
    }
}
