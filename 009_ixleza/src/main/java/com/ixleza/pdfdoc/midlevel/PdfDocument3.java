package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * The document catalog (/Root).
 */
@AtalaInternal
public class PdfDocument3 extends PdfDictionary2 {
	/**
	 * Work that waits until the catalog has been read (a destination that names its page by number).
	 */
	public abstract class CatalogTask {
		public abstract void task();
	}

	private PdfPageTree pages = new PdfPageTree();
	private List<CatalogTask> toDo = new ArrayList<CatalogTask>();
	private SignaturePermissionsDictionary perms;
	private PdfObjectList outputIntents;
	private DocumentMetadata metadata;

	@ParamSpec(flags = 4, version = 1.5)
	public final SignaturePermissionsDictionary getPerms() {
		return perms;
	}

	public final void setPerms(SignaturePermissionsDictionary value) {
		perms = value;
	}

	@ParamSpec(flags = 4, version = 1.4, elementClass = OutputIntent.class)
	public final PdfObjectList getOutputIntents() {
		return outputIntents;
	}

	public final void setOutputIntents(PdfObjectList value) {
		outputIntents = value;
	}

	@ParamSpec(flags = 5, version = 1.4)
	public final DocumentMetadata getMetadata() {
		return metadata;
	}

	public final void setMetadata(DocumentMetadata value) {
		metadata = value;
	}

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Catalog";
	}

	public final void setType(String value) {
	}

	@ParamSpec(flags = 1)
	public final PdfPageTree getPages() {
		return pages;
	}

	public final void setPages(PdfPageTree value) {
		pages = value;
	}

	public final List<CatalogTask> getToDo() {
		return toDo;
	}

	public int getPageIndexFromProxy(MlProxy proxy) {
		return pages.getKids().indexOf(proxy);
	}

	public MlProxy getPageProxyFromIndex(int index) {
		return pages.getKids().get(index);
	}

	/**
	 * Reads the catalog, then does the work that waited for it.
	 */
	@Override
	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
		for (CatalogTask task : toDo)
			task.task();
		toDo.clear();
	}
}
