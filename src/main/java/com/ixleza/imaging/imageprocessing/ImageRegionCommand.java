package com.ixleza.imaging.imageprocessing;

/**
 * A command that works on a rectangle of the image it is applied to (the whole image) and writes a
 * result of the same size.
 */
public abstract class ImageRegionCommand extends ImageCommand {
	/**
	 * Adds no state; apply() still passes the whole image as the rectangle.
	 */
	public ImageRegionCommand() {
	}
}
