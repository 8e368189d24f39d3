package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.PdfException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The resources of one kind that one page (or template) uses, under the names its content stream gives them.
 * The mid-level objects are made once per document and kept in the document's resource map under their global
 * names.
 *
 * @param <T> the mid-level object that stands for a resource
 */
public abstract class PdfLocalResourceManager<T> {
	/**
	 * Shared by every page of the document. This manager only adds to it.
	 */
	private final ResourceMap<T> documentResources;
	/** global name to local name */
	private final LocalRenameMap localNames = new LocalRenameMap(this, null);
	/** local names that are taken already (by imported resources) */
	private final LocalSkipNameMap skipNames = new LocalSkipNameMap(this, null);
	private NameGenerator names;

	protected PdfLocalResourceManager(ResourceMap<T> documentResources) {
		this.documentResources = documentResources;
	}

	protected abstract T makeMLPdfObjectForGlobalResource(String resourceName, GlobalResources globalResources);

	protected abstract boolean hasResource(String resourceName, GlobalResources globalResources);

	protected String getPrefix() {
		return "R";
	}

	/**
	 * Names that local names must not take.
	 */
	public void addSkipNames(Collection<String> names) {
		if (names == null)
			return;
		for (String name : names)
			skipNames.put(name, name);
	}

	/**
	 * The local name of the global resource, given on first use; the resource's mid-level object is made then.
	 */
	public String localResourceNameForGlobalResource(String resourceName, GlobalResources globalResources) {
		// A global resource keeps the local name it got on first use.
		String localName = localNames.get(resourceName);
		if (localName != null)
			return localName;
		// Checked before anything is made, so an unknown name throws without touching the document
		// map.
		if (!hasResource(resourceName, globalResources))
			throw new PdfException("no resource " + resourceName);
		// The mid-level object is made once per document. Later pages reuse it under the same
		// global name.
		if (!documentResources.containsKey(resourceName))
			documentResources.put(resourceName, makeMLPdfObjectForGlobalResource(resourceName, globalResources));
		// Made on first use, not in the constructor, so the overridable getPrefix never runs
		// before a subclass is constructed.
		if (names == null)
			names = new NameGenerator(getPrefix());
		// Skips names taken by imported resources and names already given out by this manager.
		do {
			localName = names.next();
		} while (skipNames.containsKey(localName) || localNames.containsValue(localName));
		localNames.put(resourceName, localName);
		return localName;
	}

	/**
	 * The local names given so far, by global name.
	 */
	public Map<String, String> getLocalNames() {
		// A copy, so callers cannot change the names this manager hands out.
		return new LinkedHashMap<String, String>(localNames);
	}
}
