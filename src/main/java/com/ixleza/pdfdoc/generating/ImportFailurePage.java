/*
 * Page that stands for a page that could not be imported, keeping its source stream, page index
 * and failure reason.
 */
package com.ixleza.pdfdoc.generating;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class ImportFailurePage extends BasePage
{
	private ImageInputStream stream;
	private int pageIndex;
	private String importFailureReason;
	
	/**
	 * Values are set only here through private setters, so they cannot change after construction;
	 * none is checked or copied.
	 */
	public ImportFailurePage(ImageInputStream stream, int pageIndex, String importFailureReason)
	{
		setStream(stream);
		setPageIndex(pageIndex);
		setImportFailureReason(importFailureReason);
	}
	
	public final ImageInputStream getStream()
	{
		return stream;
	}
	
	private final void setStream(ImageInputStream value)
	{
		stream=value;
	}
	
	public final int getPageIndex()
	{
		return pageIndex;
	}
	
	private final void setPageIndex(int value)
	{
		pageIndex=value;
	}

	public final String getImportFailureReason()
	{
		return importFailureReason;
	}
	
	private final void setImportFailureReason(String value)
	{
		importFailureReason=value;
	}
}
