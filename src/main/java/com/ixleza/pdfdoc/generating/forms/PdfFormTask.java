package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.DeferredEvent;
import com.ixleza.pdfdoc.midlevel.DeferredTask;
import com.ixleza.pdfdoc.midlevel.ObjectRegistry;

/**
 * Simple task wrapper to allow tasks to run in PdfForm.
 */
class PdfFormTask implements DeferredTask<PdfForm> {
    final PdfForm form;

    PdfFormTask(PdfForm form) {
        this.form = form;
    }


    /**
     * This delegates to PdfForm.runTask, which acts only on the begin-AcroForm-write and
     * end-of-document events and returns false for all others.
     */
    @Override
    public boolean task(ObjectRegistry scheduler, DeferredEvent<PdfForm> args) {
        return PdfForm.runTask(scheduler, args);
    }

}
