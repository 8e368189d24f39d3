package com.ixleza.pdfdoc.generating.importing;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.StreamDrawing;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfIccColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.MemoryStreamProvider;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateManager;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.ColorSpaceDescriptor;
import com.ixleza.pdfdoc.midlevel.IccBasedColorSpace;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.pdfdoc.midlevel.ResourceResolver;
import com.ixleza.pdfdoc.midlevel.ResourceType;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.imageio.stream.ImageOutputStream;

/**
 * Brings the resources and content of an existing PDF's page or form XObject into a generated document. A
 * resource of the original is written again as it is, under its own name (the import context lists it so that
 * new resources of the page take other names); a form XObject used as a template becomes a template of the
 * document's resources, drawn by its original content.
 */
@AtalaInternal
public class PdfImporter {
	/**
	 * Only static methods; no instances.
	 */
	private PdfImporter() {
	}

	/**
	 * Lists the fonts of the resources as kept under their own names. Fonts the content uses that the resources
	 * do not list (hiddenFonts) are found where the content is drawn, and need nothing here.
	 */
	public static void importFonts(PdfImportContext info, List<String> hiddenFonts, PdfDocument2 document,
			ImportedObjectManager imported, PdfDictionary2 resources, GlobalResources globalResources) {
		// Fonts are only listed, never copied; the resource dictionaries keep them under their own
		// names.
		keepNames(category(info, resources, ResourceType.FONT), info.getUnimportedFonts(), null);
	}

	public static void importColorspaces(PdfImportContext info, PdfDocument2 document, ImportedObjectManager imported,
			PdfDictionary2 resources, GlobalResources globalResources) {
		keepNames(category(info, resources, ResourceType.COLOR_SPACE), info.getUnimportedColorspaces(), null);
	}

	/**
	 * Lists the image XObjects (all XObjects but forms) as kept under their own names.
	 */
	public static void importImages(PdfImportContext info, PdfDocument2 document, ImportedObjectManager imported,
			PdfDictionary2 resources, GlobalResources globalResources) {
		// Images and templates share one list of unimported XObjects and split it by whether the
		// entry is a form XObject.
		keepNames(category(info, resources, ResourceType.X_OBJECT), info.getUnimportedXObjects(), Boolean.FALSE);
	}

	/**
	 * Lists the form XObjects as kept under their own names.
	 */
	public static void importTemplates(PdfImportContext info, PdfDocument2 document, ImportedObjectManager imported,
			PdfDictionary2 resources, GlobalResources globalResources) {
		keepNames(category(info, resources, ResourceType.X_OBJECT), info.getUnimportedXObjects(), Boolean.TRUE);
	}

	/**
	 * Makes a template of the document's resources from a form XObject of the original (once per form) and
	 * returns its resource name.
	 */
	public static String importTemplateIntoResource(PdfDocument2 document, Object form, ImportedObjectManager imported,
			GlobalResources globalResources) {
		// The type is checked before the cache, so a null or non-form argument always throws, even
		// on a repeat call.
		if (!(form instanceof AppearanceStream))
			throw new PdfException("not a form XObject: " + (form == null ? null : form.getClass().getName()));
		// The cache is keyed by the form object, so a form used twice becomes one template under
		// one name.
		String name = imported.getImportedTemplates().nameForObject(form);
		if (name != null)
			return name;
		name = globalResources.getTemplates().add(PdfTemplateManager.fromMLPdfForm(document, (AppearanceStream) form,
				globalResources));
		imported.getImportedTemplates().add(form, name);
		return name;
	}

	/**
	 * Makes the template draw the form's content as it is.
	 */
	public static void importXObjectContentStream(DrawingTemplate template, PdfDocument2 document, AppearanceStream form) {
		template.getDrawingList().add(streamDrawing(decodedContent(form)));
	}

	/**
	 * A form without content needs nothing drawn: its template stays empty and true is returned. Other forms are
	 * drawn by their content (false).
	 */
	public static boolean reconstituteXObjectContentStream(DrawingTemplate template, PdfDocument2 document,
			AppearanceStream form, GlobalResources globalResources) {
		// Nothing is added to the template here; only the emptiness of the decoded content decides
		// the result.
		return decodedContent(form).length == 0;
	}

	/**
	 * Adds the ICC-based colour space of a transparency group to the document's colour spaces under the name.
	 */
	public static void reconstituteBaseColorSpace(GlobalResources globalResources, String name,
			ColorSpaceDescriptor colorSpace) {
		// Only ICC-based colour spaces can be imported; any other kind throws.
		if (!(colorSpace instanceof IccBasedColorSpace))
			throw new PdfException("cannot import the colour space " + colorSpace.getClass().getName());
		globalResources.getColorSpaces().add(name,
				new PdfIccColorSpaceResource(decodedContent((IccBasedColorSpace) colorSpace)));
	}

	/**
	 * The resource dictionary of one category: from the resources, or else from the import's resource provider.
	 */
	private static PdfDictionary2 category(PdfImportContext info, PdfDictionary2 resources, ResourceType type) {
		// The category's own entry wins; the provider is asked only when the resources have none.
		Object category = (resources == null) ? null : resources.getExtraEntries().get(type.nameString());
		ResourceResolver provider = info.getResourceProvider(null);
		if (category == null && provider != null)
			category = provider.getResourceClass(type);
		// An entry that is not a dictionary counts as no category.
		return (category instanceof PdfDictionary2) ? (PdfDictionary2) category : null;
	}

	/**
	 * Adds the names of the category to the list; forms says whether only form XObjects (true), only the
	 * others (false) or all (null) are meant.
	 */
	private static void keepNames(PdfDictionary2 category, List<String> names, Boolean forms) {
		// A missing category adds nothing.
		if (category == null)
			return;
		for (String name : category.getExtraEntries().keySet()) {
			// With forms true only form XObjects pass; with false only the others; with null every
			// entry.
			if (forms != null && forms.booleanValue() != (category.getExtraEntries().get(name) instanceof AppearanceStream))
				continue;
			// Names already listed are skipped, so calling twice over the same resources keeps the
			// list unchanged and in first-seen order.
			if (!names.contains(name))
				names.add(name);
		}
	}

	/**
	 * The decoded content of a page (its streams in order) in a graphics state of its own, moved so that the
	 * corner of the box is the origin.
	 */
	public static byte[] pageContent(PdfPage page, Rectangle2D.Float box) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Example: a box at x=36, y=72 gives "q 1 0 0 1 -36.0 -72.0 cm", moving that corner to the
		// origin.
		String start = "q 1 0 0 1 " + (-box.x) + " " + (-box.y) + " cm\n";
		// ISO-8859-1 gives one byte per character, so start.length() is also the byte count.
		bytes.write(start.getBytes(StandardCharsets.ISO_8859_1), 0, start.length());
		Object contents = page.getContents();
		// A single content stream is wrapped in a list; null contents become a list holding null,
		// which is skipped, leaving just the q/cm/Q frame.
		for (Object stream : (contents instanceof PdfObjectList) ? (PdfObjectList) contents : Arrays.asList(contents))
			if (stream instanceof PdfStream) {
				byte[] data = decodedContent((PdfStream) stream);
				bytes.write(data, 0, data.length);
				// The newline keeps the last operator of one stream from running into the first of
				// the next.
				bytes.write('\n');
			}
		// Closes the q opened at the start, so the translation does not carry past this content.
		bytes.write('Q');
		bytes.write('\n');
		return bytes.toByteArray();
	}

	/**
	 * A drawing of content as it is.
	 */
	public static StreamDrawing streamDrawing(byte[] data) {
		StoredStream content = new MemoryStreamProvider().makeStream();
		try {
			ImageOutputStream out = content.acquire();
			out.write(data);
			// The stream is released after writing and before the drawing is built on it.
			content.release();
		}
		catch (IOException e) {
			// Only the message of the I/O error is kept.
			throw new PdfException(e.getMessage());
		}
		StreamDrawing drawing = new StreamDrawing(content);
		drawing.setDecodedStreamStart(0);
		// The drawing covers the whole buffer: start 0, length equal to the bytes written.
		drawing.setDecodedStreamLength(data.length);
		return drawing;
	}

	/**
	 * The data of a stream, decoded.
	 */
	@AtalaInternal
	public static byte[] decodedContent(PdfStream stream) {
		try {
			InputStream in = stream.buildDecodableStream().toInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; an empty stream
			// yields an empty array.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer))
				bytes.write(buffer, 0, n);
			return bytes.toByteArray();
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}
}
