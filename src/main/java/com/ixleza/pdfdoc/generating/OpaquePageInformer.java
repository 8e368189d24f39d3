/*
 * Gives the import failure reason for a page, or a fixed fallback text when the page is not an
 * ImportFailurePage.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.BasePage;

public class OpaquePageInformer
{
	public static String importFailureReason(BasePage page)
	{
		ImportFailurePage pp=ObjectCasts.as(page, ImportFailurePage.class);
		// Any page of another type gets the same shared fallback text.
		if (pp==null)
			return fallbackReason;
		return pp.getImportFailureReason();
	}
	
	private static final String fallbackReason;

	// the text is stored XOR-encoded
	static
	{
		// Decodes the fallback at class load by XOR-ing each character with one of five keys
		// cycled by index modulo 5, then interns it.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 104;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		fallbackReason = new String(chars).intern();
	}

}
