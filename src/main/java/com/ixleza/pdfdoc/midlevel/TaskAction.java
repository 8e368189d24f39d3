package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public abstract class TaskAction {
    /**
     * Perform the desired action
     * @param objects The ObjectRegistry with access to PDF objects
     * @param eventType The event type
     * @param eventArgs the event arguments
     */
    public abstract boolean perform(ObjectRegistry objects, EventType eventType,
                                    Object eventArgs);
}
