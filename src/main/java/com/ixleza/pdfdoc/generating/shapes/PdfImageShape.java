/*
 * Draws a named image resource into fixed bounds and keeps that name in step with the document's
 * resources. Renames of image resources are copied into the shape, and requests for image
 * resources report the one name it uses.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Places a global image resource on a page, scaled to the bounds.
 */
public class PdfImageShape extends PdfBaseShape {
	private static final long serialVersionUID = 1L;

	private String imageName;
	private final PdfBounds bounds;

	/**
	 * Both arguments are required; a null fails at once with the parameter's name rather than
	 * later when drawing.
	 */
	public PdfImageShape(String imageName, PdfBounds bounds) {
		if (imageName == null)
			throw new IllegalArgumentException("imageName");
		if (bounds == null)
			throw new IllegalArgumentException("bounds");
		this.imageName = imageName;
		this.bounds = bounds;
	}

	public final String getImageName() {
		return imageName;
	}

	@Override
	protected void drawShape(PdfPageRenderer renderer) {
		renderer.getDrawingSurface().placeImage(imageName, null, bounds);
	}

	@Override
	protected void onResourceRenamed(GlobalResources resources, PdfResourceClass resourceClass, String oldName,
			String newName) {
		super.onResourceRenamed(resources, resourceClass, oldName, newName);
		// The name changes only for a rename in the image class that matches the current name, and
		// the parent's handling runs first.
		if (resourceClass == PdfResourceClass.IMAGES && imageName.equals(oldName))
			imageName = newName;
	}

	@Override
	protected Iterable<String> onResourcesRequested(GlobalResources resources, PdfResourceClass resourceClass) {
		// Every resource class other than images gets an empty list.
		List<String> used = new ArrayList<String>();
		if (resourceClass == PdfResourceClass.IMAGES)
			used.add(imageName);
		return used;
	}
}
