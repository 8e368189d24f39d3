/*
 * Names a HashMap from resource name to resource of type T; it adds no behavior of its own.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

/**
 *	Maps resource names to resources.
 *
 **/
@AtalaInternal
public class ResourceMap<T> extends HashMap<String, T>
{
	private static final long serialVersionUID = 1L;
}
