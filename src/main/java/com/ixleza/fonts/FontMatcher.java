/*
 * Provides static factories for font predicates and a filter step that pairs a font sequence with
 * one predicate in a FilteredFontIterable. Predicates come from these factories or elsewhere and
 * are passed to either match overload. The aggregator overload just supplies the aggregator's
 * fonts() to the sequence overload.
 */
package com.ixleza.fonts;

public class FontMatcher {
	
	/**
	 * A null aggregator throws NullPointerException here, before the IllegalArgumentException
	 * checks in the other overload are reached.
	 */
	public static Iterable<FontInfo> match(FontAggregator aggregator, FontInfoPredicate predicate) {
		return match(aggregator.fonts(), predicate);
	}
	
	public static Iterable<FontInfo> match(final Iterable<FontInfo> list, FontInfoPredicate predicate) {
		if (list == null) {
			throw new IllegalArgumentException(strings[2]);
		}
		if (predicate == null) {
			throw new IllegalArgumentException(strings[1]);
		}
		return new FilteredFontIterable(list, predicate);
	}

	public static FontInfoPredicate matchFullNamePredicate(String pattern) {
		return new FullNamePredicate(pattern);
	}
	
	public static FontInfoPredicate matchEmbeddingNamePredicate(String pattern) {
		return new EmbeddingNamePredicate(pattern);
	}
	
	public static FontInfoPredicate isTrueTypePredicate() {
		return new TrueTypePredicate();
	}
	
	/**
	 * Unlike the name factories, this one rejects a null pattern. With ignoreCase, the pattern is
	 * lowercased once here using the default locale, so "C:\Fonts" reaches PathPredicate as
	 * "c:\fonts" together with the flag.
	 */
	public static FontInfoPredicate matchPathPredicate(String pattern, boolean ignoreCase) {
		if (pattern == null) {
			throw new IllegalArgumentException(strings[0]);
		}
		if (ignoreCase) {
			pattern = pattern.toLowerCase();
		}
		
		return new PathPredicate(ignoreCase, pattern);
	}

	// Decodes the XOR-encoded message table.
	static {
		String[] strs = new String[3];
		
		strs[0] = "";
		strs[1] = "";
		strs[2] = "";
		
		
		
		for (int i = 0; i < strs.length; i++)
		{
			char[] chars = strs[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key = 0;
				// The key cycles with period five through 27, 29, 21, 43 and 105.
				switch(j % 5)
				{
					case 2:
						key = 21;
						break;
					case 0:
						key = 27;
						break;
					case 3:
						key = 43;
						break;
					case 1:
						key = 29;
						break;
					default:
						key = 105;
						break;
				}
				chars[j] = (char)(key ^ chars[j]);
			}
			strs[i] = new String(chars).intern();
		}
		strings = strs;
	}
	
	
	private static final String[] strings;
}
