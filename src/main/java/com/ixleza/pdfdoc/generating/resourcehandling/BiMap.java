/*
 * Keeps a two-way index between left keys and right values. leftToRight gives each left exactly
 * one right, and rightToLefts lists every left that maps to a given right. put is the only method
 * that writes, and it updates both maps together. The try-get methods hand results back through an
 * AtomicReference and return whether a value was found.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

class BiMap<TLeft, TRight>
{
	/**
	 * Reached only through the package-visible constructor that takes an AccessMarker; the owner
	 * is stored but not read in this class.
	 */
	private BiMap(ResourceNameBiMap parent)
	{
		owner = parent;
		leftToRight = new HashMap<TLeft, TRight>();
		rightToLefts = new HashMap<TRight, ArrayList<TLeft>>();
	}
	
	/**
	 * The duplicate-left check runs before any write, so a rejected call leaves both maps
	 * unchanged; e.g. put("F1","G") then put("F2","G") gives G -> [F1, F2], while a later
	 * put("F1","H") throws.
	 */
	public void put(TLeft left, TRight right)
	{
		if ( leftToRight.containsKey(left) )
			throw new IllegalArgumentException(strings[0]);
		
		leftToRight.put(left, right);
		
		ArrayList<TLeft> existingLeftList = rightToLefts.get(right);
		
		if(existingLeftList == null)
		{
			existingLeftList = new ArrayList<TLeft>();
			rightToLefts.put(right,existingLeftList);
		}
		else if(existingLeftList.contains(left))
			throw new IllegalArgumentException(strings[1]);
		
		existingLeftList.add(left);
	}
	
	public boolean tryGetRightByLeft(TLeft left, AtomicReference<TRight> right)
	{
		// A left that is absent, or that was put with a null right, sets null and returns false.
		right.set(leftToRight.get(left));
		return (right.get() != null);
	}
	
	public boolean tryGetLeftByRight(AtomicReference<ArrayList<TLeft>> left, TRight right)
	{
		// The list placed in the reference is the one stored in rightToLefts, so changes made to
		// it alter the reverse index.
		left.set(rightToLefts.get(right));
		return (left.get() != null);
	}
	
	/**
	 * The returned sets are live key-set views of the internal maps.
	 */
	public Set<TLeft> getLefts()
	{
		return leftToRight.keySet();
	}
	
	public Set<TRight> getRights()
	{
		return rightToLefts.keySet();
	}
	
	BiMap(ResourceNameBiMap parent, AccessMarker marker)
	{
		this(parent);
	}
	
	Map<TLeft, TRight> leftToRight;
	Map<TRight, ArrayList<TLeft>> rightToLefts;
	
	final ResourceNameBiMap owner;

	/**
	 * The two messages used by put's exceptions, filled by the static block below.
	 */
	private static final String[] strings;
	
	// Decodes the message strings
	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		// The outer loop runs twice: the first pass stores index 0 and sets nextState to 0, and
		// the second stores index 1 and publishes the array to strings.
		outer: while (true)
		{
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int done;
			if (length == 1)
			{
				done = 0;
			}
			else
			{
				done = 1;
			}
			while (true)
			{
				if (done == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						switch (pos % 5)
						{
							case 0:
								key = 82;
								break;
							case 1:
								key = 74;
								break;
							case 2:
								key = 112;
								break;
							case 3:
								key = 49;
								break;
							default:
								key = 57;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					done = 1;
					continue;
				}
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					switch (state)
					{
						case 0:
							target[index] = value;
							strings = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextState = 0;
							continue outer;
					}
				}
				done = 0;
			}
		}
	}
}
