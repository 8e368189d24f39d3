package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 *	Maps resource names from local context to global context.
 *
 **/
@AtalaInternal
public class ResourceNameBiMap
{
	public ResourceNameBiMap()
	{
		map = new BiMap<String, String>(this, null);
	}

	/**
	 * Test for a value mapped to a key
	 * @param key Key to lookup
	 * @param value Value of key, if found
	 * @return true if the key was found
	 */
	public boolean tryGetValue(String key, AtomicReference<String> value)
	{
		return map.tryGetRightByLeft(key, value);
	}
	
	/**
	 * Test for a key mapped to a value
	 * @param value Value to use for lookup
	 * @param key Matching values
	 * @return true if the value was found
	 */
	public boolean tryGetKeys(String value, AtomicReference<ArrayList<String>> key)
	{
		return map.tryGetLeftByRight(key, value);
	}
	
	/**
	 * Bind two strings together
	 * @param key Key
	 * @param value Value
	 */
	public void put(String key, String value)
	{
		map.put(key, value);
	}
	
	/**
	 * Get set of keys
	 * @return keys
	 */
	public Set<String> getKeys()
	{
		return map.getLefts();
	}
	
	/**
	 * Get set of values
	 * @return values
	 */
	public Set<String> getValues()
	{
		return map.getRights();
	}
	
	
	private BiMap<String, String> map;
}
