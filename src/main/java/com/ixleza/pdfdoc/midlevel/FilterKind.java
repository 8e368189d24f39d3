/*
 * Five filter kinds, each with an integer code from 0 to 4 and a label, implementing BitFlag with
 * lookups by code or label through two static maps filled once when the enum initializes. The
 * kinds cannot be combined into sets: canBeInSet is false and setvalueof returns null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public enum FilterKind implements BitFlag
{
	N(0,""),
	I(1,""),
	O(2,""),
	P(3,""),
	T(4,"");
		
	private int code_;
	private String label_;
	
	private static HashMap<String, FilterKind> by_name = new HashMap<String,FilterKind>();
	private static HashMap<Integer, FilterKind> by_value = new HashMap<Integer,FilterKind>();
	
	static
	{
		for (FilterKind v : FilterKind.values())
		{
			FilterKind.by_name.put(v.nameString(), v);
			FilterKind.by_value.put(new Integer(v.value()), v);
		}
	}
	
	private FilterKind(int val, String name)
	{
		code_ = val;
		label_ = name;
	}
	
	@Override
	public int value()
	{
		return code_;
	}
	
	@Override
	public BitFlag valueof(int val)
	{
		// An unknown code returns null; the int is boxed for the Integer-keyed map.
		return by_value.get(val);
	}
	
	@Override
	public BitFlag valueof(String name)
	{
		return by_name.get(name);
	}
	
	@Override
	public String nameString()
	{
		return label_;
	}
	
	@Override
	public boolean canBeInSet()
	{
		return false;
	}
	
	@Override
	public EnumSet<FilterKind> setvalueof(int val)
	{
		return null;
	}
	
}
