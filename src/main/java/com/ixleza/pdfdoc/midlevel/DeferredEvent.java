/*
 * Bundles an event type, the object that raised it and a typed memo into final fields, in the form
 * handed to a DeferredTask.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class DeferredEvent<T>
{
	public final EventType eventType;
	public final Object sender;
	public final T memo;
	
	public DeferredEvent(EventType type, Object obj, T arg)
	{
		eventType = type;
		sender = obj;
		memo = arg;
	}
}
