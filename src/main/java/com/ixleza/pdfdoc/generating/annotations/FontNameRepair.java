package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A repair mechanism that sets the font name of a widget's default text appearance to the referenced font name.
 */
class FontNameRepair extends ReparationMechanism<BaseWidgetAnnotation, PageRepairContext> {
    final AtomicReference fontName;
    final BaseWidgetAnnotation annotation;

    /**
     * The name is held in a shared AtomicReference and read only when the repair runs, so the
     * value at that moment is applied.
     */
    FontNameRepair(final BaseWidgetAnnotation annotation, final AtomicReference fontName) {
        this.annotation = annotation;
        this.fontName = fontName;
    }

    @Override
    public void task(final Problem<BaseWidgetAnnotation, PageRepairContext> problem, final PageRepairContext context) {
        // The stored value is cast to String, so a value of another type throws here.
        problem.getSource().getDefaultTextAppearance().setFontName((String) this.fontName.get());
    }
}
