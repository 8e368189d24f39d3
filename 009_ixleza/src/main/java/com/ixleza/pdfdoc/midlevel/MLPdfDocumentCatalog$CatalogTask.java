package com.ixleza.pdfdoc.midlevel;

public abstract class MLPdfDocumentCatalog$CatalogTask
{
	public abstract void task();

	public MLPdfDocumentCatalog$CatalogTask(PdfDocument3 catalog)
	{
		this.catalog = catalog;
	}

	final PdfDocument3 catalog;
}
