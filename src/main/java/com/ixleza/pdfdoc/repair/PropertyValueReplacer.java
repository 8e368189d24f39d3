package com.ixleza.pdfdoc.repair;

import com.ixleza.internals.reflection.PropertyDescriptor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Called when a broken property is encountered, allowing code to perform a
 * custom repair.
 */
public interface PropertyValueReplacer  {
	boolean replace(PropertyDescriptor prop, String overallSubject, Object subject, Object owner,
			Object propertyValue, Object rawValue, AtomicReference<Object> repairedObject);
	
}
