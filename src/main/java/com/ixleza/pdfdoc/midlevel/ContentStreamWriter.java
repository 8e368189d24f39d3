package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

/**
 * Receives content stream operators one call per operator, with operands already parsed.
 * ContentStreamHandler implements it by keeping a GraphicsStateStack: path points go through the
 * current CTM as they are added, and colour, line and text settings go to the current state, so
 * gSave and gRestore scope them.
 */
@AtalaInternal
public interface ContentStreamWriter
{
	// path construction
	/**
	 * Begin a new path
	 */
	void begin();
	/**
	 * Discard the current path, if any
	 */
	void newPath();
	/**
	 * Close the current path
	 */
	void closePath();
	/**
	 * Move the current point to a new location
	 * @param x the x location
	 * @param y the y location
	 */
	void moveTo(double x, double y);
	/**
	 * Add a line segment to the current path from the current point to
	 * the given point
	 * @param x the x location 
	 * @param y the y location
	 */
	void lineTo(double x, double y);
	/**
	 * Add a Bezier curve with control points to the given points
	 * @param x1 control point 1 x location
	 * @param y1 control point 1 y location
	 * @param x2 control point 2 x location
	 * @param y2 control point 2 y location
	 * @param x3 control point 3 x location
	 * @param y3 control point 3 y location
	 */
	void curveTo(
		double x1, double y1, double x2, double y2, double x3, double y3);
	/**
	 * Add a Bezier curve with control points at the beginning of the curve to the given points
	 * @param x2 control point 2 x location
	 * @param y2 control point 2 y location
	 * @param x3 control point 3 x location
	 * @param y3 control point 3 y location
	 */
	void curveToNear(
		double x2, double y2, double x3, double y3);
	/**
	 * Add a Bezier curve with control points at the end of the curve
	 * @param x1 control point 1 x location
	 * @param y1 control point 1 y location
	 * @param x3 control point 3 x location
	 * @param y3 control point 3 y location
	 */
	void curveToFar(
		double x1, double y1, double x3, double y3);
	/**
	 * Add a rectangle to the current path
	 * @param x the x location of the lower left corner
	 * @param y the y location of the lower left corner
	 * @param width the width of the rectangle
	 * @param height the height of the rectangle
	 */
	void rectangle(double x, double y, double width, double height);

	// path painting
	/**
	 * Stroke the current path
	 * @param closePath is the current path is open, close it
	 */
	void stroke(boolean closePath);
	/**
	 * Fill the current path
	 * @param nonZeroWinding if true the fill rule is nonzero winding, if false
	 * the fill rule is even-odd
	 */
	void fill(boolean nonZeroWinding);
	/**
	 * Fill and stroke the current path
	 * @param closePath is the current path is open, close it
	 * @param nonZeroWinding if true the fill rule is nonzero winding, if false
	 * the fill rule is even-odd
	 */
	void fillStroke(boolean closePath, boolean nonZeroWinding);

	// clipping paths
	/**
	 * Clip to the current path 
	 * @param evenOdd if true the fill rule is even-odd, if false
	 * the fill rule is nonzero winding
	 * @param endPath should the path be ended (discarded), or can other
	 * objects be painted into this area?
	 */
	void clip(boolean evenOdd, boolean endPath);

	// graphics state
	/**
	 * Push a copy of the current graphics state onto the stack 
	 */
	void gSave();
	/**
	 * Restore the top graphics state from the stack
	 */
	void gRestore();
	/**
	 * Transform the current graphics state
	 * @param transform the transform to apply
	 */
	void transform(PdfTransform transform);
	/**
	 * Set the line width
	 * @param lineWidth the new line width
	 */
	void setLineWidth(double lineWidth);
	/**
	 * Set the line cap type
	 * @param lineCap the new line cap type
	 */
	void setLineCap(LineCap lineCap);
	/**
	 * Set the line join type
	 * @param lineJoin the new line join type
	 */
	void setLineJoin(LineJoin lineJoin);
	/**
	 * Set the miter limit
	 * @param miterLimit the new miter limit
	 */
	void setMiterLimit(double miterLimit);
	/**
	 * Set the dash pattern
	 * @param pattern dash pattern
	 * @param startOffset starting offset in the dash pattern
	 */
	void setDashPattern(double[] pattern, int startOffset);
	/**
	 * Set the flatness (accuracy of curves) to the given value
	 * @param flatness the new flatness
	 */
	void setFlatness(double flatness);

	// color
	/**
	 * Set the gray value for painting operations to perform
	 * @param gray the new gray value
	 */
	void setColor(double gray);
	/**
	 * Set the components for painting operations to perform
	 * @param r the new red value
	 * @param g the new green value
	 * @param b the new blue value
	 */
	void setColor(double r, double g, double b);
	/**
	 * Set the CMYK value for painting operations to perform
	 * @param c the new cyan value
	 * @param m the new magenta value
	 * @param y the new yellow value
	 * @param k the new black value
	 */
	void setColor(double c, double m, double y, double k);
	/**
	 * Set the gray value for painting operations to perform (in Pattern space)
	 * @param gray the new gray value
	 */
	void setColor1(double gray);
	/**
	 * Set the components for painting operations to perform (in Pattern space)
	 * @param r the new red value
	 * @param g the new green value
	 * @param b the new blue value
	 */
	void setColor3(double r, double g, double b);
	/**
	 * Set the CMYK value for painting operations to perform (in Pattern space)
	 * @param c the new cyan value
	 * @param m the new magenta value
	 * @param y the new yellow value
	 * @param k the new black value
	 */
	void setColor4(double c, double m, double y, double k);
	/**
	 * Set the gray value for stroking operations to perform
	 * @param gray the new gray value
	 */
	void setStrokeColor(double gray);
	/**
	 * Set the components for stroking operations to perform
	 * @param r the new red value
	 * @param g the new green value
	 * @param b the new blue value
	 */
	void setStrokeColor(double r, double g, double b);
	/**
	 * Set the CMYK value for stroking operations to perform
	 * @param c the new cyan value
	 * @param m the new magenta value
	 * @param y the new yellow value
	 * @param k the new black value
	 */
	void setStrokeColor(double c, double m, double y, double k);
	/**
	 * Set the gray value for stroking operations to perform (in Pattern space)
	 * @param gray the new gray value
	 */
	void setStrokeColor1(double gray);
	/**
	 * Set the components for stroking operations to perform (in Pattern space)
	 * @param r the new red value
	 * @param g the new green value
	 * @param b the new blue value
	 */
	void setStrokeColor3(double r, double g, double b);
	/**
	 * Set the CMYK value for stroking operations to perform (in Pattern space)
	 * @param c the new cyan value
	 * @param m the new magenta value
	 * @param y the new yellow value
	 * @param k the new black value
	 */
	void setStrokeColor4(double c, double m, double y, double k);
	/**
	 * Set the colorspace for both painting and stroking operations to perform
	 * @param newColorSpace the type of color space
	 * @param initToZero set values to the defined initial value
	 */
	void setColorSpace(ColorSpaceType newColorSpace, boolean initToZero);
	/**
	 * Set the colorspace for both painting and stroking operations to perform
	 * @param newColorSpaceName the name of the colorspace
	 * @param initToZero set values to the defined initial value
	 */
	void setColorSpace(String newColorSpaceName, boolean initToZero);

	// text objects
	/**
	 * Start (set valus to initial values) a text object
	 */
	void beginText();
	/**
	 * End (exit) a text object, values will not be applied to any further
	 * elements until another text object is started
	 */
	void endText();

	// text state
	/**
	 * Set the character spacing for text operations to perform
	 * @param charSpacing the spacing to set for characters
	 */
	void setCharSpacing(double charSpacing);
	/**
	 * Set the word spacing for text operations to perform
	 * @param wordSpacing the spacing to set for only spacing characters
	 */
	void setWordSpacing(double wordSpacing);
	/**
	 * Set the horizontal scale (as a percentage of the text) for text operations to perform
	 * @param scale horizontal scale, positive is the document reference starts on the left
	 */
	void setTextHorizontalScalePercentage(double scale);
	/**
	 * Set the leading for text operations to perform
	 * @param textLeading the spacing between baselines of text
	 */
	void setTextLeading(double textLeading);
	/**
	 * Set the font and font size for text operations to perform
	 * @param fontName the key of the font in the document resources to use
	 * @param fontSize the size to make text
	 */
	void setFont(String fontName, double fontSize);
	/**
	 * Set the text rendering mode for text operations to perform
	 * @param mode the new text rendering mode
	 */
	void setTextRenderingMode(TextRenderMode mode);
	/**
	 * Set the baseline offset for text operations to perform
	 * @param offset offset to apply to text baseline (increases/decreases from the page)
	 */
	void setTextRise(double offset);

	/**
	 * The text transformation matrix is updated so that another line of text can be drawn
	 * @param tx the amount to move the text transformation matrix in the x direction
	 * @param ty the amount to move the text transformation matrix in the y direction
	 */
	void textNewLine(double tx, double ty);
	/**
	 * The text transformation matrix is updated so that another line of text can be drawn
	 * @param tx the amount to move the text transformation matrix in the x direction
	 * @param ty the amount to move the text transformation matrix in the y direction
	 */
	void textNewLineAndLeading(double tx, double ty);
	/**
	 * Transform the text line matrix using the given transform
	 * @param transform the transform to apply
	 */
	void textTransform(PdfTransform transform);
	/**
	 * Move the text transformation matrix down and over by the currently
	 * set text line offset (used instead of text_line_and_leading)
	 */
	void textNewLine();
	/**
	 * Write the given text to the content stream
	 * @param text the text to write
	 */
	void textShow(String text);
	/**
	 * Write the text to the content stream and move to a new line
	 * @param text the text to write
	 */
	void textNewLineShow(String text);
	/**
	 * Write the text to the content stream and move to a new line
	 * the current word spacing set by Tw and the current character
	 * spacing set by Tc.
	 * @param wordSpacing the spacing to use for space characters
	 * @param charSpacing the spacing to use for all characters other than spaces
	 * @param text the text to write
	 */
	void textNewLineShow(double wordSpacing, double charSpacing, String text);
	/**
	 * Write the text to the content stream
	 * @param pdfObjectTextArray an array containing the font strings, offsets and possibly other values
	 */
	void textShowKern(PdfObjectList pdfObjectTextArray);

	/**
	 * ContentStreamHandler does nothing with this call.
	 */
	void xObject(String resName);

	/**
	 * Pairs with begin(); ContentStreamHandler does nothing in either.
	 */
	void end();

	// marked content sequences
	/**
	 * Open a new marked content sequence
	 * @param tag a general tag for the marked content sequence
	 */
	void BMC(String tag);
	/**
	 * Close a marked content sequence
	 */
	void EMC();

	/**
	 * Used to retrieve a resource based on the resourceType provided and name (the Dictionary of the resource)
	 */
	public PdfDictionary2 getResource(ResourceResolver local, ResourceType resourceType, String name);
	/**
	 * Returns what the resolver gives for a whole category rather than one named entry;
	 * ContentStreamHandler passes the call straight to the resolver.
	 */
	public Object getResourceClass(ResourceResolver local, ResourceType resourceType);
}
