package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.midlevel.TaskArgs;
import com.ixleza.pdfdoc.midlevel.TaskRunner;
import com.ixleza.pdfdoc.midlevel.TaskScheduler;

/**
 * Simple task wrapper to allow tasks to run in PdfForm.
 */
class PdfFormTask implements TaskRunner<PdfForm> {
    final PdfForm form;

    PdfFormTask(PdfForm form) {
        this.form = form;
    }


    @Override
    public boolean task(TaskScheduler scheduler, TaskArgs<PdfForm> args) {
        return PdfForm.runTask(scheduler, args);
    }

}
