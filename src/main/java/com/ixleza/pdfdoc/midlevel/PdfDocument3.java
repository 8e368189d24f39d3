package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfPageDisplayMode;
import com.ixleza.pdfdoc.PdfPostFullScreenPageDisplayMode;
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

	/**
	 * Starts as an empty tree, so getPages and the page-index methods have a tree before any file
	 * is read.
	 */
	private PdfPageTree pages = new PdfPageTree();
	/**
	 * Added to while the catalog is read, and emptied by initializeFromFilePdfDict after the tasks
	 * have run.
	 */
	private List<CatalogTask> toDo = new ArrayList<CatalogTask>();
	private SignaturePermissionsDictionary perms;
	private PdfObjectList outputIntents;
	private DocumentMetadata metadata;
	private OutlineContainer outlines;
	private NameDictionary names;
	private DestsNameTree dests;
	private AcroForm acroForm;
	private PdfExtensionSettings aa;
	private Action openAction;
	private PdfDestination2 openDestination;
	private NonFullScreenPageMode pageMode = NonFullScreenPageMode.NONE;
	private ViewerPreferences viewerPreferences;

	@ParamSpec(flags = 5, version = 1.2)
	public final AcroForm getAcroForm() {
		return acroForm;
	}

	public final void setAcroForm(AcroForm value) {
		acroForm = value;
	}

	/**
	 * The document's additional actions (/AA): before closing, saving and printing, after saving and printing.
	 */
	@ParamSpec(flags = 4, version = 1.4)
	public final PdfExtensionSettings getAA() {
		return aa;
	}

	public final void setAA(PdfExtensionSettings value) {
		aa = value;
	}

	/**
	 * The action done when the document opens (/OpenAction given as an action dictionary).
	 */
	@ParamSpec(flags = 4, version = 1.1)
	public final Action getOpenAction() {
		return openAction;
	}

	public final void setOpenAction(Action value) {
		openAction = value;
	}

	/**
	 * The view shown when the document opens (/OpenAction given as a destination).
	 */
	public final PdfDestination2 getOpenDestination() {
		return openDestination;
	}

	public final void setOpenDestination(PdfDestination2 value) {
		openDestination = value;
	}

	@ParamSpec(flags = 28)
	public final NonFullScreenPageMode getPageMode() {
		return pageMode;
	}

	public final void setPageMode(NonFullScreenPageMode value) {
		pageMode = value;
	}

	/**
	 * The page mode as the document-level API names it.
	 */
	public final PdfPageDisplayMode getPageDisplayMode() {
		// PageModeMap.pageModeIndices turns each NonFullScreenPageMode ordinal into a case number;
		// a mode whose number has no case here reads as NONE.
		switch (PageModeMap.pageModeIndices[pageMode.ordinal()]) {
		case 2:
			return PdfPageDisplayMode.THUMBNAILS;
		case 3:
			return PdfPageDisplayMode.BOOKMARKS;
		case 4:
			return PdfPageDisplayMode.OPTIONAL_CONTENT;
		case 6:
			return PdfPageDisplayMode.FULL_SCREEN;
		case 7:
			return PdfPageDisplayMode.ATTACHMENTS;
		default:
			return PdfPageDisplayMode.NONE;
		}
	}

	public final void setPageDisplayMode(PdfPageDisplayMode value) {
		// The reverse direction uses its own table, pageDisplayModeIndices, keyed by the
		// PdfPageDisplayMode ordinal. Its case numbers differ from getPageDisplayMode's, so each
		// switch must match its own table when a mode is added.
		switch (PageModeMap.pageDisplayModeIndices[value.ordinal()]) {
		case 2:
			pageMode = NonFullScreenPageMode.USE_ATTACHMENTS;
			break;
		case 3:
			pageMode = NonFullScreenPageMode.USE_OUTLINES;
			break;
		case 4:
			pageMode = NonFullScreenPageMode.FULL_SCREEN;
			break;
		case 5:
			pageMode = NonFullScreenPageMode.USE_OC;
			break;
		case 6:
			pageMode = NonFullScreenPageMode.USE_THUMBS;
			break;
		default:
			pageMode = NonFullScreenPageMode.NONE;
		}
	}

	/**
	 * What the viewer preferences say to show when full-screen mode ends.
	 */
	public final PdfPostFullScreenPageDisplayMode getPostFullScreenPageDisplayMode() {
		// Without viewer preferences the mode is taken as USE_NONE, so reading it creates no
		// dictionary.
		NonFullScreenPageMode mode = (viewerPreferences == null) ? NonFullScreenPageMode.USE_NONE
				: viewerPreferences.getNonFullScreenPageMode();
		switch (PageModeMap.pageModeIndices[mode.ordinal()]) {
		case 2:
			return PdfPostFullScreenPageDisplayMode.THUMBNAILS;
		case 3:
			return PdfPostFullScreenPageDisplayMode.BOOKMARKS;
		case 4:
			return PdfPostFullScreenPageDisplayMode.OPTIONAL_CONTENT;
		default:
			return PdfPostFullScreenPageDisplayMode.NONE;
		}
	}

	public final void setPostFullScreenPageDisplayMode(PdfPostFullScreenPageDisplayMode value) {
		// Creates the viewer preferences on demand, so even setting NONE leaves a non-null
		// ViewerPreferences in the catalog.
		if (viewerPreferences == null)
			viewerPreferences = new ViewerPreferences();
		// Uses a third table, postFullScreenModeIndices; modes without a case here fall back to
		// USE_NONE.
		switch (PageModeMap.postFullScreenModeIndices[value.ordinal()]) {
		case 2:
			viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageMode.USE_OUTLINES);
			break;
		case 3:
			viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageMode.USE_OC);
			break;
		case 4:
			viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageMode.USE_THUMBS);
			break;
		default:
			viewerPreferences.setNonFullScreenPageMode(NonFullScreenPageMode.USE_NONE);
		}
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final ViewerPreferences getViewerPreferences() {
		return viewerPreferences;
	}

	public final void setViewerPreferences(ViewerPreferences value) {
		viewerPreferences = value;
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

	/**
	 * Always returns "Catalog", whatever the file holds.
	 */
	@ParamSpec(flags = 8)
	public final String getType() {
		return "Catalog";
	}

	/**
	 * The setter keeps Type writable, so reading reaches it, but its empty body drops the value
	 * read.
	 */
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

	/**
	 * The position among the tree's kids as indexOf finds it, using the proxy's equality.
	 */
	public int getPageIndexFromProxy(MlProxy proxy) {
		return pages.getKids().indexOf(proxy);
	}

	public MlProxy getPageProxyFromIndex(int index) {
		return pages.getKids().get(index);
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String key, PropertyDescriptor pd, ParamDescriptor pdv,
			PdfObject val, boolean delayed, PdfDictionary dict, XrefEntry xrefEntry) {
		// The reference is followed only for this test. An array means a destination, which is
		// built from the original value; the openAction property is then left unset.
		if (key.equals("OpenAction") && doc.dereferenceFileObjectIfNeeded(val) instanceof ObjectArray) {
			openDestination = new PdfDestination2(val, doc, xrefEntry);
			return;
		}
		if (!key.equals("Dests")) {
			super.initializeProperty(doc, key, pd, pdv, val, delayed, dict, xrefEntry);
			return;
		}
		// Starts as the catalog's entry and becomes the entry of /Dests when /Dests is an indirect
		// reference, so each destination is built with the entry of the object it was read from.
		AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>(xrefEntry);
		PdfObject obj = doc.dereferenceFileObjectIfNeeded(val, entry);
		// A /Dests that is not a dictionary leaves dests as it was.
		if (!(obj instanceof PdfDictionary))
			return;
		// A new tree on each read, so names from an earlier read are replaced, not merged.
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
		// Other keys return false, so writeProperties falls back to writeProperty for them.
		if (!key.equals("Dests"))
			return false;
		writeName(key, xref, writer);
		writer.getWriter().print("<< ");
		// This is reached only after hasOptionalValue found getDests() non-null, so dests is set.
		// Each name is followed by its destination, and all of them sit between "<< " and ">>".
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
		// The base reading runs first so the tasks see every property. Clearing afterwards keeps a
		// later call from running the same tasks again.
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
		for (CatalogTask task : toDo)
			task.task();
		toDo.clear();
	}
}
