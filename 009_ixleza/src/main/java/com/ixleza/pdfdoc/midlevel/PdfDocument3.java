package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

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
	private OutlineContainer outlines;
	private NameDictionary names;
	private DestsNameTree dests;
	private AcroForm acroForm;

	@ParamSpec(flags = 5, version = 1.2)
	public final AcroForm getAcroForm() {
		return acroForm;
	}

	public final void setAcroForm(AcroForm value) {
		acroForm = value;
	}

	@ParamSpec(flags = 5)
	public final OutlineContainer getOutlines() {
		return outlines;
	}

	public final void setOutlines(OutlineContainer value) {
		outlines = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final NameDictionary getNames() {
		return names;
	}

	public final void setNames(NameDictionary value) {
		names = value;
	}

	/**
	 * The named destinations of the catalog's /Dests dictionary (PDF 1.1; later ones are in the name dictionary).
	 */
	@ParamSpec(flags = 5, version = 1.1)
	public final DestsNameTree getDests() {
		return dests;
	}

	public final void setDests(DestsNameTree value) {
		dests = value;
	}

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

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		if (!key.equals("Dests")) {
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
			return;
		}
		AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>(xrefEntry);
		PdfObject obj = doc.dereferenceFileObjectIfNeeded(val, entry);
		if (!(obj instanceof PdfDictionary))
			return;
		dests = new DestsNameTree();
		for (Map.Entry<NameObject, PdfObject> e : ((PdfDictionary) obj).getValue().entrySet())
			dests.add(e.getKey().getValue(), new PdfDestination2(e.getValue(), doc, entry.get()));
	}

	/**
	 * Writes /Dests as a dictionary of names (not as a name tree).
	 */
	@Override
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		if (!key.equals("Dests"))
			return false;
		writeName(key, xref, writer);
		writer.getWriter().print("<< ");
		for (Map.Entry<String, PdfDestination2> e : dests.getNamesList()) {
			writeName(e.getKey(), xref, writer);
			writeObject(e.getValue(), xref, writer, null);
		}
		writer.getWriter().println(">>");
		return true;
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
