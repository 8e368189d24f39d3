package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;

/**
 * An API based on the PDF drawing operations.  This is an abstract class that
 * can be implemented to write objects to a PDF output stream.
 */
public abstract class PdfDrawingSurface
  {
    /**
	 * Start a new drawing object.  This issues the 'q' command for the stream.
	 * Ends must be done in balanced pairs.  Do not begin a new surface while in the
	 * middle of one.
	 */
	public abstract void begin();

	/**
	 * Add a path made up of the given operations.  The starting point for this
	 * path will be the origin.  Does not reset the origin at the end of the
	 * path.
	 * @param op a set of operations that can be enumerated
	 */
	public abstract void addPath(Iterable<PdfPathOperation> op);

	/**
	 * Add a path made up of the given operations and starts at the origin
	 * @param op a set of operations that can be enumerated
	 * @param origin the point of the origin of the path
	 */
	public abstract void addPath(Iterable<PdfPathOperation> op, PdfPoint origin);

	/**
	 * Add a path made up of the given operations and starts at the origin.
	 * Does not reset the origin point at the end of the segment.
	 * @param op a set of operations that can be enumerated
	 * @param transformation the transformation to apply to that path.  The
	 * default origin is applied before the transformation is applied.
	 */
	public abstract void addPath(Iterable<PdfPathOperation> op, PdfTransform transformation);

	/**
	 * Add a rectangle to the path
	 * @param bounds the bounds of the rectangle
	 */
	public abstract void addRect(PdfBounds bounds);

	/**
	 * Add a rectangle to the path
	 * @param rect the bounds of the rectangle
	 * @param origin the origin point of the rectangle
	 */
	public abstract void addRect(PdfBounds rect, PdfPoint origin);

	/**
	 * Add a rectangle transformed in a particular way
	 * @param rect the bounds of the rectangle
	 * @param transformation the transform to be applied to the rectangle.
	 * The default origin is applied before the transformation is applied.
	 */
	public abstract void addRect(PdfBounds rect, PdfTransform transformation);

	/**
	 * Stroke the current path, or runtime defined space. Draws a line along
	 * a certain width using the given style object to determine the actual
	 * parameters appled.  Dash and cap patterns are positioned at the default
	 * origin for the beginning of a path.
	 * @param style the style to use for drawing the path
	 * @param color the stroke color to use
	 */
	public abstract void stroke(PdfLineStyle style, PdfColor color);

	/**
	 * Fill the current path, or runtime defined space, with the given color.
	 * The default origin must have been set prior to this call.
	 * @param fillAlgorithm the algorithm to use for filling
	 * @param color the fill color
	 */
	public abstract void fill(PdfFillMethod fillAlgorithm, PdfColor color);

	/**
	 * Fills the currently defined path, or deferred drawing surface with the given
	 * color, and strokes it based on the line style and the stroke color.  The
	 * default origin must have been set prior to this call.
	 * @param fillAlgorithm the algorithm for filling the line
	 * @param fillColor the color to fill it with
	 * @param lineStyle the style of line to use for painting the stroke
	 * @param strokeColor the color of the stroke
	 */
	public abstract void fillAndStroke(PdfFillMethod fillAlgorithm, PdfColor fillColor, PdfLineStyle lineStyle,
			PdfColor strokeColor);

	/**
	 * Adds the current rendered object as an entry in the clipping path.
	 * The default origin must have been set prior to this call.
	 * @param fillAlgorithm the algorithm for filling the path
	 */
	public abstract void clip(PdfFillMethod fillAlgorithm);

	/**
	 * Adds the current rendered object as an entry in the clipping path.
	 * The default origin must have been set prior to this call.
	 * @param fillAlgorithm the algorithm for filling the path
	 * @param useEOFill use EO fill or non-zero as the fill rule
	 */
	public abstract void clip(PdfFillMethod fillAlgorithm,
            boolean useEOFill);


	/**
	 * Add a transformation to the drawing surface.  Does not start a new
	 * drawing surface
	 * @param transformation the transformation matrix to apply
	 */
	public abstract void applyTransformation(PdfTransform transformation);

	/**
	 * Finishes and dumps the current drawing surface to the output stream.
	 * Restores the state of the drawing surface.  This issues a 'Q' command for
	 * the stream.
	 */
	public abstract void end();


	/**
	 * Places images from the image lists
	 * @param imageName the image list
	 * @param imageInstance the image within the list
	 * @param origin the origin point for the image
	 */
	public abstract void placeImage(String imageName,
			String imageInstance,
			PdfPoint origin);

	/**
	 * Places images from the image lists
	 * @param imageName the image list
	 * @param imageInstance the image within the list
	 * @param location the bounds /location for the image
	 */
	public abstract void placeImage(String imageName, String imageInstance,
			PdfBounds location);

	/**
	 * Places images from the image lists
	 * @param imageName the image list
	 * @param imageInstance the image within the list
	 * @param transformation the transformation to apply to the image
	 */
	public abstract void placeImage(String imageName,
			String imageInstance,
			PdfTransform transformation);

	/**
	 * Places templates on the drawing surface
	 * @param templateName the name of the template
	 * @param origin the origin of the template on the drawing surface
	 */
	public abstract void placeTemplate(String templateName,
			PdfPoint origin);

	/**
	 * Places templates on the drawing surface within the given bounds
	 * @param templateName the name of the template
	 * @param location the location of the template to be placed
	 */
	public abstract void placeTemplate(String templateName,
            PdfBounds location);

	/**
	 * Places templates on the drawing surface with the given transformation
	 * @param templateName the name of the template
	 * @param transformation the transformation to apply to the template
	 */
	public abstract void placeTemplate(String templateName,
            PdfTransform transformation);

	/**
	 * Opens a new marked section of the drawing surface
	 * @param sectionName the named section of the surface
	 */
	public abstract void beginMarkedContent(String sectionName);

	/**
	 * Closes the current marked section of the drawing surface
	 *
	 */
	public abstract void endMarkedContent();
  }
