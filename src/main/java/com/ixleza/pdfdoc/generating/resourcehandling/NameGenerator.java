/*
 * Produces a sequence of names by formatting a fixed prefix with a running counter through the
 * format held in strings[0].
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

class NameGenerator
{
	/// <summary>
	/// Construct with given string prefix.
	/// </summary>
	/// <param name="prefix">String prefix to be used.</param>
	public NameGenerator(String prefix)
	{
		// The prefix is checked only here, so next never formats a null prefix.
		if (prefix == null)
			throw new IllegalArgumentException(strings[1]);
		
		this.prefix = prefix;
	}
	
	/// <summary>
	/// Gets the next name, formed from the prefix and a running counter.
	/// </summary>
	public String next()
	{
		// The counter is post-incremented, so successive calls pass 0, 1, 2 and so on. A new
		// instance starts again at 0, so two generators with the same prefix produce the same
		// names.
		return String.format(strings[0], prefix, counter++);
	}
	
	private String prefix;
	private int counter;
	
	/**
	 * strings[0] is the format used by next and strings[1] is the constructor's exception message;
	 * both are set by the static block.
	 */
	private static final String[] strings;
	
	// Decodes the message strings
	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "C.\004\033";
		int nextState = -1;
		// The first pass stores index 0 and loads the second input, and the second pass stores
		// index 1 and assigns strings.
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
								key = 102;
								break;
							case 1:
								key = 93;
								break;
							case 2:
								key = 33;
								break;
							case 3:
								key = 127;
								break;
							default:
								key = 40;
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
