package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A node of the page tree (/Type /Pages). Its kids are the pages below it in order, however deep the file's
 * tree is; it is written as one node over all of them. It holds the attributes its pages inherit.
 */
@AtalaInternal
public class PdfPageTree extends InheritablePageAttributes {
	/**
	 * A flat list of page proxies, in document order.
	 */
	private ProxyList kids = new ProxyList();

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Pages";
	}

	public final void setType(String value) {
	}

	@ParamSpec(flags = 0x100)
	public final ProxyList getKids() {
		return kids;
	}

	/**
	 * Always the number of kids. setCount ignores the value read, so the /Count written matches
	 * /Kids.
	 */
	@ParamSpec
	public final int getCount() {
		return kids.size();
	}

	public final void setCount(int value) {
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		// Each read of /Kids starts with an empty visited set.
		if (key.equals("Kids"))
			addKids(doc, val, xrefEntry, new HashSet<XrefEntry>());
		else
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
	}

	/**
	 * Adds the pages below a /Kids array, in order, going down through the nodes between.
	 */
	private void addKids(PdfDocument2 doc, PdfObject array, XrefEntry xref, Set<XrefEntry> seen) {
		AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>(xref);
		PdfObject obj = doc.dereferenceFileObjectIfNeeded(array, entry);
		if (!(obj instanceof ObjectArray))
			return;
		ObjectArray list = (ObjectArray) obj;
		for (int i = 0; i < list.length(); i++) {
			// Entries that are not references are skipped.
			if (!(list.get(i) instanceof ObjectReference))
				continue;
			ObjectReference ref = (ObjectReference) list.get(i);
			XrefEntry kidEntry = doc.getXrefTable().get(ref.getId(), ref.getGeneration());
			// Unknown entries and entries already visited are skipped. This stops a cyclic tree
			// from looping and a page from being added twice.
			if (kidEntry == null || !seen.add(kidEntry))
				continue;
			PdfObject kid = doc.dereferenceFileObjectIfNeeded(ref);
			if (!(kid instanceof PdfDictionary))
				continue;
			PdfObject grandKids = ((PdfDictionary) kid).get("Kids");
			// A kid that has its own /Kids is treated as an inner node and descended into. The
			// recursion goes as deep as the file's tree.
			if (grandKids != null)
				addKids(doc, grandKids, kidEntry, seen);
			else
				kids.add(doc.getProxyCache().getProxy(kidEntry));
		}
	}

	/**
	 * Writes the kids as references to their pages, which become this node's children.
	 */
	@Override
	protected boolean writeCustomProperty(String key, Object value, ParamDescriptor pd,
			HashMap<String, RestrictionSet> restrictions, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		// Only /Kids is written here; false for every other key.
		if (!key.equals("Kids"))
			return false;
		writeName(key, xref, writer);
		writer.getWriter().print("[");
		for (MlProxy proxy : kids) {
			// Every page is written as a direct child of this node, so each page's parent is set
			// to it before its reference is written.
			proxy.getPage().setParent(this);
			writeReferencedObject(proxy.getPage(), xref, writer);
		}
		writer.getWriter().println("]");
		return true;
	}
}
