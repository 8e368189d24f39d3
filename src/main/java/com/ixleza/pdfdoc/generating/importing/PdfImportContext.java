/*
 * Holds the state of one import: a name map each for fonts, images, templates and colour spaces,
 * plus lists of font, colour-space and XObject names that were not imported. Together these decide
 * whether a resource name is already taken. It also reaches the source document and page through a
 * DocumentCache, using the page source information set by the caller. A resolver given to the
 * constructor or setter takes priority over that page when getResourceProvider is called.
 */
package com.ixleza.pdfdoc.generating.importing;

import com.ixleza.pdfdoc.generating.rendering.DocumentCache;
import com.ixleza.pdfdoc.generating.rendering.OriginalPageSourceInformation;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceNameBiMap;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/**
 * PdfImportContext stores the data needed during document and page importing, and keeps track of
 * the resource names in use so that no name collisions occur.
 */
@AtalaInternal
public class PdfImportContext {

    /**
     * May be null; getResourceProvider then falls back to the page from the page source.
     */
    private com.ixleza.pdfdoc.midlevel.ResourceResolver resourceProvider;

    /**
     * Supplies the stream, passwords, repair options and page index; getDocument, getPage and
     * releasePage all read it.
     */
    private OriginalPageSourceInformation pageSource;
    private ResourceNameBiMap fontNameMap;
    private ResourceNameBiMap imageNameMap;
    private ResourceNameBiMap templateNameMap;
    private ResourceNameBiMap colorspaceNameMap;

    /**
     * Names counted as taken even though they were not imported, so new names cannot collide with
     * them.
     */
    private List<String> unimportedFonts;
    private List<String> unimportedColorspaces;
    private List<String> unimportedXObjects;

    public PdfImportContext() {
        this(null);
    }

    /**
     * Every map and list is created empty here, so the name checks never meet a null collection; a
     * null resolver is allowed.
     */
    public PdfImportContext(com.ixleza.pdfdoc.midlevel.ResourceResolver resourceResolver) {
        setFontNameMap(new ResourceNameBiMap());
        setImageNameMap(new ResourceNameBiMap());
        setTemplateNameMap(new ResourceNameBiMap());
        setColorspaceNameMap(new ResourceNameBiMap());

        setUnimportedFonts(new ArrayList<String>());
        setUnimportedColorspaces(new ArrayList<String>());
        setUnimportedXObjects(new ArrayList<String>());

        this.resourceProvider = resourceResolver;
    }

    public boolean fontNameIsUsed(String fontName) {
        return isNameUsed(fontName, getFontNameMap(), getUnimportedFonts());
    }

    /**
     * Image names are checked against the unimported XObject list, since images are XObjects.
     */
    public boolean imageNameIsUsed(String imageName) {
        return isNameUsed(imageName, getImageNameMap(), getUnimportedXObjects());
    }

    public boolean colorspaceNameIsUsed(String colorspaceName) {
        return isNameUsed(colorspaceName, getColorspaceNameMap(), getUnimportedColorspaces());
    }

    /**
     * A name counts as used if it is a key of the map or appears in the unimported list, e.g. a
     * name missing from the map but listed as unimported still returns true.
     */
    private boolean isNameUsed(String name, ResourceNameBiMap nameMap, List<String> unimported) {
        return nameMap.getKeys().contains(name) || unimported.contains(name);
    }

    public final OriginalPageSourceInformation getPageSource() {
        return pageSource;
    }

    public final void setPageSource(OriginalPageSourceInformation pageSource) {
        this.pageSource = pageSource;
    }

    public final ResourceNameBiMap getFontNameMap() {
        return fontNameMap;
    }

    /**
     * The map setters are private, so callers can read and fill the maps but cannot swap them out.
     */
    private void setFontNameMap(ResourceNameBiMap fontNameMap) {
        this.fontNameMap = fontNameMap;
    }

    public final ResourceNameBiMap getImageNameMap() {
        return imageNameMap;
    }

    private void setImageNameMap(ResourceNameBiMap imageNameMap) {
        this.imageNameMap = imageNameMap;
    }

    public final ResourceNameBiMap getTemplateNameMap() {
        return templateNameMap;
    }

    private void setTemplateNameMap(ResourceNameBiMap templateNameMap) {
        this.templateNameMap = templateNameMap;
    }

    public final ResourceNameBiMap getColorspaceNameMap() {
        return colorspaceNameMap;
    }

    private void setColorspaceNameMap(ResourceNameBiMap colorspaceNameMap) {
        this.colorspaceNameMap = colorspaceNameMap;
    }

    public final List<String> getUnimportedFonts() {
        return unimportedFonts;
    }

    private void setUnimportedFonts(List<String> unimportedFonts) {
        this.unimportedFonts = unimportedFonts;
    }

    public final List<String> getUnimportedColorspaces() {
        return unimportedColorspaces;
    }

    private void setUnimportedColorspaces(List<String> unimportedColorspaces) {
        this.unimportedColorspaces = unimportedColorspaces;
    }

    public final List<String> getUnimportedXObjects() {
        return unimportedXObjects;
    }

    private void setUnimportedXObjects(List<String> unimportedXObjects) {
        this.unimportedXObjects = unimportedXObjects;
    }

    /**
     * Returns the resourceProvider for this import source. This is the resourceProvider set in the
     * PdfImportContext if there is one, otherwise the page specified in the page source information.
     *
     * @return ResourceResolver
     */
    public com.ixleza.pdfdoc.midlevel.ResourceResolver getResourceProvider(DocumentCache docCache) {
        // An explicitly set resolver wins even when a page source is present.
        if(resourceProvider != null) {
            return resourceProvider;
        }

        // Without a page source there is no page to fall back to, so the result is null.
        if(getPageSource() != null) {
            return getPage(docCache);
        }

        return null;
    }

    /**
     * Sets the resourceProvider for this import source. This is also set when this PdfImportContext
     * is created with a ResourceResolver.
     *
     * @param value ResourceResolver
     */
    public void setResourceProvider(com.ixleza.pdfdoc.midlevel.ResourceResolver value) {
        resourceProvider = value;
    }

    /**
     * Only inspects the page source; the cache argument is not consulted.
     */
    public boolean hasDocument(DocumentCache docCache) {
        return getPageSource() != null && getPageSource().getStream() != null;
    }

    public PdfDocument2 getDocument(DocumentCache docCache) {
        // The call below can replace the stream through the reference, so the page source is synced afterwards.
        AtomicReference<ImageInputStream> stream = new AtomicReference(getPageSource().getStream());

        // The cache may return a different stream through the reference; storing it back on the
        // next line keeps later calls on the same stream.
        PdfDocument2 doc = docCache.getDocument(stream, getPageSource().getUserPassword(), getPageSource().getOwnerPassword(), getPageSource().getRepairOptions());

        getPageSource().setStream(stream.get());
        return doc;
    }

    /**
     * Each call goes through getDocument, so the stream sync above happens every time the catalog
     * is reached.
     */
    private com.ixleza.pdfdoc.midlevel.PdfDocument3 getCatalog2(DocumentCache docCache) {
        com.ixleza.pdfdoc.midlevel.PdfDocument2 doc = getDocument(docCache);

        return doc.getCatalog();
    }

    public com.ixleza.pdfdoc.midlevel.PdfPage getPage(DocumentCache docCache) {
        // A negative page index means no page is selected, and null is returned without touching
        // the cache.
        if(getPageSource() != null && getPageSource().getPageIndex() >= 0) {
            return getCatalog2(docCache).getPages().getKids().get(getPageSource().getPageIndex()).getPage();
        }

        return null;
    }

    public void releasePage(DocumentCache docCache) {
        // The proxy is looked up by the page source index, and the page is unloaded only if it is
        // currently loaded, so releasing twice does nothing the second time.
        com.ixleza.pdfdoc.midlevel.MlProxy page = getCatalog2(docCache).getPages().getKids().get(getPageSource().getPageIndex());

        if(page.getIsLoaded())
            page.unload(getDocument(docCache));
    }
}
