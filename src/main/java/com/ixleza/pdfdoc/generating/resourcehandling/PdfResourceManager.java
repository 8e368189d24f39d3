package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the document-wide resources of one kind under their names.
 *
 * @param <T> the kind of resource
 */
public abstract class PdfResourceManager<T extends PdfResource> {
	/**
	 * Insertion order makes add(T) return the earliest matching name.
	 */
	private final Map<String, T> resources = new LinkedHashMap<String, T>();
	private final NameGenerator names;

	protected PdfResourceManager(String prefix) {
		names = new NameGenerator(prefix);
	}

	protected abstract PdfResourceClass getResourceClass();

	/**
	 * Whether two resources are the same, so that adding the second one reuses the first one's name.
	 */
	protected boolean resourcesMatch(T left, T right) {
		// left is never null: both add methods reject null values, so merge brings in none.
		return left == right || left.equals(right);
	}

	/**
	 * Adds the resource under a new name, or returns the name of a matching resource already held.
	 */
	public String add(T resource) {
		if (resource == null)
			throw new IllegalArgumentException("resource");
		// Linear scan, so adding n resources costs O(n²) matches.
		for (Map.Entry<String, T> entry : resources.entrySet()) {
			if (resourcesMatch(entry.getValue(), resource))
				return entry.getKey();
		}
		String name;
		// Skips names already taken through add(String, T) or merge.
		do {
			name = names.next();
		} while (resources.containsKey(name));
		resources.put(name, resource);
		return name;
	}

	/**
	 * Adds the resource under the name, replacing what was held under it.
	 */
	public void add(String name, T resource) {
		if (name == null)
			throw new IllegalArgumentException("name");
		if (resource == null)
			throw new IllegalArgumentException("resource");
		// No match check: an equal resource already held under another name stays, so one resource
		// may be held under two names.
		resources.put(name, resource);
	}

	public T get(String name) {
		return resources.get(name);
	}

	public boolean contains(String name) {
		return resources.containsKey(name);
	}

	public void remove(String name) {
		resources.remove(name);
	}

	/**
	 * Adds the other manager's resources; one whose name is taken by a different resource gets a new name,
	 * which the notifier hears.
	 */
	public void merge(PdfResourceManager<T> other, MergeRenameNotifier notifier) {
		if (notifier == null)
			notifier = new ManagerRenameNotifier(this);
		// Iterates a copy so that add, which puts into this map, cannot disturb the loop, even
		// when other is this manager.
		for (Map.Entry<String, T> entry : new ArrayList<Map.Entry<String, T>>(other.resources.entrySet())) {
			String name = entry.getKey();
			T held = resources.get(name);
			if (held == null) {
				resources.put(name, entry.getValue());
			} else if (!resourcesMatch(held, entry.getValue())) {
				// The reported new name is that of an already held matching resource when there is
				// one. Otherwise it is a freshly generated name.
				notifier.onMergeRename(getResourceClass(), name, add(entry.getValue()));
			}
		}
	}
}
