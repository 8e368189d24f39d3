package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.actions.DocumentAdditionalActions;
import com.ixleza.pdfdoc.midlevel.MlProxy;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.ProxyList;
import com.ixleza.pdfdoc.midlevel.VersionMismatchAction;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.pdfdoc.repair.RepairSelector;
import com.ixleza.pdfdoc.resourcemanagement.ResourceCollection;
import com.ixleza.pdfdoc.resourcemanagement.TypedResourceEntry;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.Validatable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * A PDF document as a list of pages. The pages may come from several files; each file is read again when the
 * document is saved, and its pages are written in the order of the list, turned as their rotation says. The
 * bookmarks, viewer preferences and document actions are those of the file opened (or none), and are checked and
 * repaired as the repair options say before they are saved.
 */
public class PdfDocument {
	/**
	 * The list is handed out as it is by getPages; pages added, removed or reordered there are
	 * what save and split write.
	 */
	private List<PdfPage> pages = new ArrayList<PdfPage>();
	private String userPassword;
	private String ownerPassword;
	private RepairOptions repairOptions = new RepairOptions();
	private PdfBookmarkTree bookmarks = new PdfBookmarkTree();
	private PdfViewerPreferences viewerPreferences = new PdfViewerPreferences();
	private DocumentAdditionalActions actions = new DocumentAdditionalActions();

	/**
	 * A document with no pages, to which pages of other documents are added.
	 */
	public PdfDocument() {
	}

	public PdfDocument(ImageInputStream stream) {
		this(stream, null, null, null, null);
	}

	/**
	 * Opens the file of the stream with its passwords and the options of its repair; the callback hears of each
	 * page read.
	 */
	public PdfDocument(ImageInputStream stream, String userPassword, String ownerPassword,
			RepairOptions repairOptions, PdfDocumentLoadedProgress progress) {
		this.userPassword = userPassword;
		this.ownerPassword = ownerPassword;
		if (repairOptions != null)
			this.repairOptions = repairOptions;
		if (progress == null)
			progress = new PdfDocumentLoadedProgressNoOp(this);
		// The pages are given whatever stream the reference holds once the document has been
		// created, so if the creation puts another stream in its place, the pages read from that
		// one.
		AtomicReference<ImageInputStream> streamReference = new AtomicReference<ImageInputStream>(stream);
		PdfDocument2 document = PdfDocument2.createMLPdfDocument(userPassword, ownerPassword, repairOptions,
				streamReference);
		ProxyList kids = document.getCatalog().getPages().getKids();
		for (int i = 0; i < kids.size(); i++) {
			PdfPage page = new PdfPage(this, streamReference.get(), i);
			// The rotation is brought into 0..359 before it picks a constant: -90 becomes 270,
			// which is ROTATE_270. A value that is not a multiple of 90 falls to the quarter below
			// it, so 100 gives ROTATE_90.
			int degrees = (kids.get(i).getPage().getRotate() % 360 + 360) % 360;
			page.setRotation(PdfPageRotation.values()[degrees / 90]);
			pages.add(page);
			progress.progress(i, kids.size(), i + 1);
		}
		PdfDocument3 catalog = document.getCatalog();
		// With no outlines in the file the bookmarks stay the empty tree the field starts with.
		if (catalog.getOutlines() != null)
			bookmarks = PdfBookmarkTree.fromMLPdfOutline(document, catalog.getOutlines());
		viewerPreferences = PdfViewerPreferences.fromMLPdfDocument(catalog);
		actions = DocumentAdditionalActions.fromMLPdfAnnotAdditionalActions(document, catalog);
	}

	public final List<PdfPage> getPages() {
		return pages;
	}

	public final String getUserPassword() {
		return userPassword;
	}

	public final String getOwnerPassword() {
		return ownerPassword;
	}

	public final RepairOptions getRepairOptions() {
		return repairOptions;
	}

	public final PdfBookmarkTree getBookmarkTree() {
		return bookmarks;
	}

	public final PdfViewerPreferences getViewerPreferences() {
		return viewerPreferences;
	}

	/**
	 * The actions done when the document is opened, and before and after it is closed, saved or printed.
	 */
	public final DocumentAdditionalActions getAdditionalActions() {
		return actions;
	}

	/**
	 * Writes the pages, in order, as a new file.
	 */
	public void save(ImageOutputStream stream) throws IOException {
		ProblemList problems = new ProblemList();
		// The repairs are made before anything is written, so the bookmarks and print ranges that
		// are saved are the repaired ones. Each part builds its own repair context from this
		// document.
		for (Validatable part : new Validatable[] { bookmarks, viewerPreferences })
			part.validate(problems, part.makeRepairContext(this));
		for (BaseProblem problem : problems) {
			ProblemEvent event = new ProblemEvent(this, problem);
			RepairSelector selector = repairOptions.getRepairSelector();
			// With no selector every problem is repaired. A SKIP answer leaves that problem in
			// place, is reported as skipped, and writing goes on regardless.
			if (selector != null && selector.select(this, problem) == RepairAction.SKIP) {
				repairOptions.fireProblemSkipped(event);
				continue;
			}
			problem.repair();
			repairOptions.fireProblemRepaired(event);
		}
		save(pages, new DocumentCache(pages), stream, true);
	}

	/**
	 * Writes each page as a file of its own, to the stream the creator makes for its index.
	 */
	public void split(PdfStreamCreator creator) throws IOException {
		// One cache serves every page, so pages from the same source file share its entry across
		// all the files written.
		DocumentCache cache = new DocumentCache(pages);
		for (int i = 0; i < pages.size(); i++) {
			ImageOutputStream stream = creator.create(pages.get(i).getStream(), i);
			// The stream is closed even if writing fails. The first failure stops the split, and
			// the files already written remain.
			try {
				save(Collections.singletonList(pages.get(i)), cache, stream, false);
			}
			finally {
				stream.close();
			}
		}
	}

	/**
	 * Writes each page as a file of its own in the directory, named by the format from the page's index; a file
	 * that is there already is overwritten only if asked.
	 */
	public void split(String directory, String nameFormat, boolean overwrite) throws IOException {
		split(new FileStreamCreator(new FileStreamFactory(directory, nameFormat, overwrite)));
	}

	/**
	 * Writes the pages, and for the whole document its bookmarks, viewer preferences and actions.
	 */
	private void save(List<PdfPage> pages, DocumentCache cache, ImageOutputStream stream, boolean whole)
			throws IOException {
		PdfDocument3 catalog = new PdfDocument3();
		PdfDocumentWriter writer = new PdfDocumentWriter(stream);
		// the header names the newest version a part written needs
		writer.setVersionMismatchAction(VersionMismatchAction.REWRITE);
		writer.writeDocumentHeader();
		// The shared resources live for one output file only, so with split each page's file holds
		// its own copies.
		ResourceCollection resources = new ResourceCollection();
		for (PdfPage page : pages) {
			PdfDocument2 source = cache.getDocumentAndMarkUse(page);
			// Each source file is added as a peer only once, however many of its pages are
			// written.
			if (!writer.getPeerDocuments().contains(source))
				writer.getPeerDocuments().add(source);
			MlProxy proxy = source.getCatalog().getPageProxyFromIndex(page.getFrame());
			PageEvent event = new PageEvent(this, source, page.getFrame(), proxy.getPage(), proxy, catalog, writer);
			// The page's own rotation replaces the /Rotate read from its file.
			event.getPage().setRotate(page.getRotation().getDegrees());
			shareResources(event, "ExtGState", new StandardResourceBuilder(null),
					new StandardResourceLookup(resources.getExtGState()));
			shareResources(event, "Pattern", new AlternateResourceBuilder(null),
					new AlternateResourceLookup(resources.getPattern()));
			shareResources(event, "Shading", new ExtendedResourceBuilder(null),
					new ExtendedResourceLookup(resources.getShading()));
			catalog.getPages().getKids().add(proxy);
		}
		// Only a whole-document save writes bookmarks, viewer preferences and actions; split files
		// carry pages alone.
		if (whole) {
			catalog.setOutlines(bookmarks.toMLPdfOutline(catalog, writer));
			viewerPreferences.toMLPdfDocument(catalog);
			// The AA entry is written only when at least one action is set.
			if (!actions.isEmpty())
				catalog.setAA(actions.toMLPdfPageAdditionalActions(catalog, writer));
		}
		writer.writeDocument(catalog, false);
	}

	/**
	 * Writes the page's resources of one category once each, and points the page at the one written.
	 */
	private static void shareResources(PageEvent event, String category, ResourceBuilder<PdfDictionary2> builder,
			EquivalentResourceLookup<PdfDictionary2> lookup) {
		// A page without resources, or whose category entry is not a dictionary, is left as it is.
		// Within a category, entries that are not dictionaries are passed over.
		PdfDictionary2 resources = event.getPage().getResources();
		Object resourceClass = (resources == null) ? null : resources.getExtraEntries().get(category);
		if (!(resourceClass instanceof PdfDictionary2))
			return;
		for (Map.Entry<String, Object> resource : ((PdfDictionary2) resourceClass).getExtraEntries().entrySet()) {
			if (!(resource.getValue() instanceof PdfDictionary2))
				continue;
			PdfDictionary2 dictionary = (PdfDictionary2) resource.getValue();
			TypedResourceEntry<PdfDictionary2> entry = builder.build(event.getSourceDocument(),
					event.getSourceDocument().getXrefEntry(dictionary), dictionary);
			// Replacing the value through the entry is allowed while iterating the map. Adding or
			// removing an entry here would not be.
			resource.setValue(lookup.get(entry, event.getContext()).getResource());
		}
	}
}
