/*
 * Deferred rendering task that, when run, turns off delayed writing on the annotation it was built
 * with.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.Annotation;

final class EnableWritingTask implements DeferredRenderingTask {
    final Annotation page;
    EnableWritingTask(Annotation po) {
        page = po;
    }
    @Override
    public void task() {
        page.setDelayWriting(false);
    }

}
