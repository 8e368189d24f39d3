/*
 * Adapts a DeferredTask to TaskAction by binding one value at construction. On each perform call,
 * it packs the event type, the event arguments and that value into a new DeferredEvent and passes
 * it to the task.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class TaskAdapter<T> extends TaskAction {

    T value;
    DeferredTask<T> task;
    public TaskAdapter(DeferredTask<T> task, T value) {
        this.value = value;
        this.task = task;
    }
    @Override
    public boolean perform(ObjectRegistry objects, EventType eventType,
                           Object eventArgs) {
        return task.task(objects, new DeferredEvent<T>(eventType, eventArgs, value));
    }

}
