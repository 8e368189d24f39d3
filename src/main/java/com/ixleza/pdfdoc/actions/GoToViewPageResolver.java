/*
 * Resolves page references for a go-to-view action by looking up page proxies in the document by
 * index. Only indexed references are accepted; any other kind raises PdfException carrying the
 * reference type.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfIndexedPageReference;
import com.ixleza.pdfdoc.PdfPageReference;
import com.ixleza.pdfdoc.PageReferenceResolver;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;

class GoToViewPageResolver implements PageReferenceResolver
{

	final PdfDocument3 catalog;
	final PdfGoToViewAction action;

	GoToViewPageResolver(PdfGoToViewAction action, PdfDocument3 doc)
	{
		this.action = action;
		this.catalog = doc;
	}

	@Override
	public MlProxy get(PdfPageReference aNonResolvedPageReference)
	{
		try
		{
			// A non-indexed reference gives no page index to look up, so the message is
			// errorPrefix followed by the reference type's text.
			if (!(aNonResolvedPageReference instanceof PdfIndexedPageReference))
			{
				throw new PdfException(
						errorPrefix
								+ aNonResolvedPageReference.getReferenceType()
										.toString());
			}
		}
		catch (PdfException e)
		{
			throw e;
		}

		PdfIndexedPageReference pageRef = (PdfIndexedPageReference) aNonResolvedPageReference;

		// The index is passed on as is, and nothing is cached, so each call asks the document
		// again.
		return catalog.getPageProxyFromIndex(pageRef.getPageIndex());
	}

	private static final String errorPrefix;
	/**
	 * Builds the prefix at class load: each character is XOR-ed with one of five keys chosen by
	 * its index mod 5, and the result is interned.
	 */
	static
	{
		char[] charArray = "".toCharArray();
		int length = charArray.length;
		int index = 0;
		// strings of at most one character are decoded before the length check
		boolean decodeNext = length == 1;
		while (true)
		{
			if (decodeNext)
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 45;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 22;
						break;
					case 3:
						key = 115;
						break;
					default:
						key = 109;
						break;
				}
				charArray[index] = (char) (charArray[index] ^ key);
				index++;
				decodeNext = false;
				continue;
			}
			if (length <= index)
			{
				errorPrefix = new String(charArray).intern();
				break;
			}
			decodeNext = true;
		}
	}

}
