/*
 * Walks a PDF form breadth-first and gathers the form fields that must be written: those marked
 * dirty and those with no original field behind them.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.annotations.BaseAnnotation;
import com.ixleza.pdfdoc.generating.forms.BaseFormField;
import com.ixleza.pdfdoc.generating.forms.FormElement;
import com.ixleza.pdfdoc.generating.forms.FormVisitor;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.midlevel.Annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FormFieldCollector {

    private List<BaseFormField> elementsToRender;
    public final List<BaseFormField> getElementsToRender() {
        return elementsToRender;
    }

    private PdfForm form;

    public FormFieldCollector(PdfForm target, HashMap<BaseAnnotation, Annotation> renderedAnnotations)

    {
        elementsToRender = new ArrayList<BaseFormField>();
        form = target;
    }

    public void churn() {
        // A null form leaves the list empty. Each call appends again, so calling churn twice lists
        // the fields twice.
        if (form != null) {
            for (FormElement element : FormVisitor.breadthFirst(form)) {
                // Elements that are not a BaseFormField yield null and are skipped.
                BaseFormField field = ObjectCasts.as(element, BaseFormField.class);
                if (field == null) continue;
                if (field.isDirty() || (field.getOriginalField() == null)) {
                    elementsToRender.add(field);
                }
            }
        }
    }
}
