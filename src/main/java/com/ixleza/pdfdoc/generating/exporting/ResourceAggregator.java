/*
 * Fills the resource dictionary for content a renderer has drawn. aggregate walks the renderer's
 * local names of fonts, colour spaces, images and templates, finds each object in the document's
 * resource maps by its global name, and stores it under its local name in the category dictionary
 * that category finds or makes. Images get their encoded data on first use, and templates are
 * rendered into their form XObject once. Resources that an import kept under their own names are
 * copied last.
 */
package com.ixleza.pdfdoc.generating.exporting;

import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.rendering.PageContentRenderer;
import com.ixleza.pdfdoc.generating.rendering.TemplateRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.DocumentResourceMaps;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.images.ImageReference;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.FormHolder;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.ResourceResolver;
import com.ixleza.pdfdoc.midlevel.ResourceType;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.imageio.stream.ImageOutputStream;

/**
 * Puts the resources a page (or template) renderer referred to into its resource dictionary, by their local
 * names: fonts, images, colour spaces, and templates, which are rendered into their form XObjects on first use.
 */
public class ResourceAggregator {
	private final PdfDocumentWriter writer;
	private final PdfDictionary2 resources;
	private final PdfImportContext importContext;

	public ResourceAggregator(PdfDocumentWriter writer, PdfDictionary2 resources, PdfImportContext importContext) {
		this.writer = writer;
		this.resources = resources;
		this.importContext = importContext;
	}

	/**
	 * The resource dictionary of the category (/Font, /XObject, /ColorSpace), made when missing.
	 */
	static PdfDictionary2 category(PdfDictionary2 resources, String name) {
		// An entry that is absent, or is not a dictionary, is replaced by a new empty one, so
		// callers get a dictionary to put entries into.
		Object held = resources.getExtraEntries().get(name);
		if (held instanceof PdfDictionary2)
			return (PdfDictionary2) held;
		PdfDictionary2 made = new PdfDictionary2();
		resources.getExtraEntries().put(name, made);
		return made;
	}

	public void aggregate(PageContentRenderer renderer) {
		LocalResources local = renderer.getLocalResources();
		DocumentResourceMaps maps = local.getDocumentResourceMap();
		// Each map goes from global name (key) to local name (value): the key finds the object,
		// and the value is the name it is stored under.
		for (Map.Entry<String, String> font : local.getFonts().getLocalNames().entrySet())
			category(resources, "Font").getExtraEntries().put(font.getValue(),
					FontAggregator.fontObject(maps.getFonts().get(font.getKey())));
		for (Map.Entry<String, String> space : local.getColorSpaces().getLocalNames().entrySet())
			category(resources, "ColorSpace").getExtraEntries().put(space.getValue(),
					maps.getColorSpaces().get(space.getKey()).getColorSpace());
		for (Map.Entry<String, String> image : local.getImages().getLocalNames().entrySet()) {
			ImageReference reference = maps.getImages().get(image.getKey());
			// The image data is attached before the XObject goes into the dictionary;
			// attachImageData does nothing when the image already has a stream.
			attachImageData(reference, renderer.getGlobalResources().getImages().get(image.getKey()));
			category(resources, "XObject").getExtraEntries().put(image.getValue(), reference.getImage());
		}
		for (Map.Entry<String, String> template : local.getTemplates().getLocalNames().entrySet()) {
			FormHolder form = maps.getTemplates().get(template.getKey());
			// The flag is set before rendering, so when another renderer sharing this holder meets
			// the template, it reuses the form already rendered instead of rendering it again.
			if (!form.getWasRendered()) {
				form.setWasRendered(true);
				PdfTemplateResource resource = renderer.getGlobalResources().getTemplates().get(template.getKey());
				PageContentRenderer templateRenderer = (PageContentRenderer) renderer
						.makeDrawingTemplateRenderer(resource.getTemplate());
				form.getForm().setStream(new TemplateRenderer(writer, templateRenderer, form.getForm(),
						template.getKey(), resource, null).render());
			}
			category(resources, "XObject").getExtraEntries().put(template.getValue(), form.getForm());
		}
		// Kept resources are put in after the renderer's own, so a kept name equal to an entry
		// already in the same category replaces that entry.
		if (importContext != null && importContext.getResourceProvider(null) != null)
			aggregateKept(importContext.getResourceProvider(null));
	}

	/**
	 * Puts the resources an imported page or form keeps under their own names into the resources: the fonts,
	 * colour spaces and XObjects listed as kept, and all its graphics states, patterns and marked-content
	 * properties.
	 */
	private void aggregateKept(ResourceResolver provider) {
		keep(provider, ResourceType.FONT, importContext.getUnimportedFonts());
		keep(provider, ResourceType.COLOR_SPACE, importContext.getUnimportedColorspaces());
		keep(provider, ResourceType.X_OBJECT, importContext.getUnimportedXObjects());
		// The import context lists no kept names for graphics states, patterns and marked-content
		// properties, so every entry of the provider's dictionary for them is kept.
		for (ResourceType type : new ResourceType[] { ResourceType.EXT_G_STATE, ResourceType.PATTERN, ResourceType.PROPERTIES }) {
			Object all = provider.getResourceClass(type);
			if (all instanceof PdfDictionary2)
				keep(provider, type, ((PdfDictionary2) all).getExtraEntries().keySet());
		}
	}

	private void keep(ResourceResolver provider, ResourceType type, Collection<String> names) {
		for (String name : names) {
			Object resource = provider.getResource(type, name);
			// Names the provider cannot resolve are skipped, so no null entries are written.
			if (resource != null)
				category(resources, type.nameString()).getExtraEntries().put(name, resource);
		}
	}

	/**
	 * Gives the image XObject its compressed samples, once.
	 */
	private static void attachImageData(ImageReference reference, PdfImageResource resource) {
		// An image that already has a stream has had its data attached, which keeps the attaching
		// to once per image.
		if (reference.getImage().getStream() != null)
			return;
		try {
			ImageOutputStream data = resource.getImageProvider().getImageStream().acquire();
			reference.getImage().setEncodedStream(data);
			// The mask data goes to the image's SMask when isSoftMask is true, and to its Mask
			// otherwise.
			if (resource.getImageProvider().hasMask()) {
				ImageOutputStream mask = resource.getImageProvider().getMaskStream().acquire();
				(resource.getImageProvider().isSoftMask() ? reference.getImage().getSMask()
						: reference.getImage().getMask()).setEncodedStream(mask);
			}
		} catch (IOException e) {
			// I/O failures are handed to PdfErrorHelper rather than thrown from here.
			PdfErrorHelper.exception(e);
		}
	}
}
