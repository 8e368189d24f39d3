package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/**
 * A template and the resource name it is installed under.
 */
public class StringDrawingTemplatePair {
	private final String name;
	private final DrawingTemplate template;

	/**
	 * Neither argument is checked. A null name or template is stored as given.
	 */
	public StringDrawingTemplatePair(String name, DrawingTemplate template) {
		this.name = name;
		this.template = template;
	}

	public final String getName() {
		return name;
	}

	public final DrawingTemplate getTemplate() {
		return template;
	}
}
