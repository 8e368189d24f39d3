package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

// A piece of work that is run later against an ObjectRegistry.
@AtalaInternal
public interface DeferredTask<T>
{
	boolean task(ObjectRegistry resolver, DeferredEvent<T> args);
}
