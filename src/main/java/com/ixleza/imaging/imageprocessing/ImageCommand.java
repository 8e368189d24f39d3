package com.ixleza.imaging.imageprocessing;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An operation on an image. apply() checks the settings, brings the source into the pixel format the
 * command works in, makes the final image and lets the command fill it.
 */
public abstract class ImageCommand {
	public ImageCommand() {
	}

	/**
	 * The pixel formats the command works in.
	 */
	public abstract PixelFormat[] getSupportedPixelFormats();

	/**
	 * Throws when the settings do not fit the source image.
	 */
	protected void verifyProperties(AtalaImage source) {
	}

	/**
	 * The format to work in; currentFormat is the source's own.
	 */
	protected PixelFormat selectPreferredPixelFormat(AtalaImage source, PixelFormat currentFormat,
			PixelFormat[] supportedFormats) {
		return currentFormat;
	}

	/**
	 * The image the command writes to: by default a blank one of the source's size and format.
	 */
	protected AtalaImage constructFinalImage(AtalaImage source) {
		return source.getAllocatedCopy(new Dimension(source.getWidth(), source.getHeight()));
	}

	/**
	 * Does the work on the rectangle r of src, writing dest; may set the results and returns the final
	 * image when it is not dest (null otherwise).
	 */
	protected abstract AtalaImage performActualCommand(AtalaImage src, AtalaImage dest, Rectangle r,
			AtomicReference<ImageResults> results);

	/**
	 * The handler told of the command's progress; commands here have none.
	 */
	public ProgressEventHandler getProgress() {
		return null;
	}

	/**
	 * Order: check the settings, choose and check the format, convert, allocate the destination,
	 * run the command, then dispose of intermediates. A null image throws
	 * IllegalArgumentException.
	 */
	public ImageResults apply(AtalaImage image) {
		if (image == null)
			throw new IllegalArgumentException("image");
		verifyProperties(image);
		PixelFormat[] supported = getSupportedPixelFormats();
		PixelFormat format = selectPreferredPixelFormat(image, image.getPixelFormat(), supported);
		// The chosen format must be supported, not the source's own. A subclass that returns an
		// unlisted format fails here, before any conversion.
		if (!Arrays.asList(supported).contains(format))
			throw new IncompatiblePixelFormatException(format + " is not supported by " + getClass().getSimpleName());
		// A converted copy belongs to this method and is disposed of below unless it becomes the
		// result.
		AtalaImage source = format == image.getPixelFormat() ? image : image.getChangedPixelFormat(format);
		AtalaImage dest = constructFinalImage(source);
		AtomicReference<ImageResults> results = new AtomicReference<ImageResults>();
		AtalaImage made = performActualCommand(source, dest,
				new Rectangle(0, 0, source.getWidth(), source.getHeight()), results);
		// When the command returns an image of its own, the unused dest is released.
		if (made != null && made != dest)
			dest.dispose();
		AtalaImage result = made != null ? made : dest;
		// The caller's image is never disposed of here.
		if (source != image && source != result)
			source.dispose();
		// A command that sets no results still returns an object that carries the image.
		if (results.get() == null)
			results.set(new ImageResults());
		results.get().setImage(result);
		return results.get();
	}
}
