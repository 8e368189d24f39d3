/*
 * Repair mechanism that makes an annotation's name distinct by appending a random UUID, after
 * cutting overlong names short. The annotation and page are fixed at construction, and task acts
 * only on the stored annotation, ignoring the problem and context it is given.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.validation.DocumentRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.UUID;

class AnnotationRenamer extends ReparationMechanism<PdfGeneratedPage, DocumentRepairContext> {
    final BaseAnnotation annotation;
    final PdfGeneratedPage page;

    AnnotationRenamer(final PdfGeneratedPage page, final BaseAnnotation annotation) {
        this.page = page;
        this.annotation = annotation;
    }

    @Override
    public void task(final Problem<PdfGeneratedPage, DocumentRepairContext> problem, final DocumentRepairContext context) {
        // A fresh UUID is drawn on every run, so running the repair twice appends two different
        // suffixes.
        UUID guid  = UUID.randomUUID();
        // A null name is left as null, because there is nothing to append to.
        if(this.annotation.getName() != null) {
           // Only names longer than 128 characters are cut, and they keep just their first 5
           // characters; for example, a 200-character name becomes 5 characters plus the
           // 36-character UUID, or 41 in all.
           if(this.annotation.getName().length() > 128) {
               this.annotation.setName(this.annotation.getName().substring(0, 5));
           }
           this.annotation.setName(this.annotation.getName() + guid.toString());
        }
    }
}
