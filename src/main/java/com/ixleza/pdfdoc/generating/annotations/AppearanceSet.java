package com.ixleza.pdfdoc.generating.annotations;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How an annotation looks: for the normal, rollover and down appearances, the template of the document's
 * resources that draws each state (the state "" when the appearance has no states).
 */
public class AppearanceSet implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps state name to template name; insertion order is kept, so states are written in the
	 * order they were added.
	 */
	private final LinkedHashMap<String, String> normal = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, String> rollover = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, String> down = new LinkedHashMap<String, String>();

	public final Map<String, String> getNormal() {
		return normal;
	}

	public final Map<String, String> getRollover() {
		return rollover;
	}

	public final Map<String, String> getDown() {
		return down;
	}

	/**
	 * Always normal, rollover, down; used to rename or list templates across all three.
	 */
	final List<Map<String, String>> allStates() {
		return Arrays.<Map<String, String>>asList(normal, rollover, down);
	}
}
