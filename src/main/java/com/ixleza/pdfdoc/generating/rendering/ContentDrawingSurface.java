/*
 * Implements a drawing surface that writes paths, rectangles, strokes, fills, clips, images,
 * templates and marked content into page content through the PageContentRenderer it wraps. Drawing
 * calls must sit between begin and end, and a nesting counter makes sure the renderer hears only
 * about the outermost begin and the final end. Each transformed operation applies its transform to
 * both the graphics output and the tracked CTM, emits its content, then applies the inverse
 * transform to return to the previous state. Line style and dash settings are compared with the
 * renderer's graphics state, so only changed values are written. Error messages come from a string
 * table filled once when the class loads.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;

class ContentDrawingSurface extends PdfDrawingSurface
{
    /**
     * Receives all output and supplies the graphics writer, the graphics state kept in sync with
     * it, and the global image and template resources.
     */
    PageContentRenderer target;
    /**
     * Number of begin calls not yet matched by end; zero means no drawing session is open.
     */
    int drawDepth;
    

    public ContentDrawingSurface(PageContentRenderer target)
    {
        this.target = target;
    }

    /**
     * Nested sessions count as drawing: after begin, begin, end the depth is 1, so this still
     * returns true.
     */
    private boolean isDrawing()
    {
		if(drawDepth > 0)
			return true;

		return false;
	}

    @Override
    public void begin()
    {
		// The check comes before the increment, so only the change from depth 0 to 1 notifies the
		// renderer; nested begins just count up.
		if(!isDrawing())
			target.drawingSurfaceBegun();
		drawDepth++;
	}
	
    
    /**
     * Guard shared by every drawing operation; it throws PdfException when no begin is open.
     */
    private void checkDrawing()
    {
		if(!isDrawing())
			throw new PdfException(strings[4]);
	}

    
    @Override
    public void addPath(Iterable<PdfPathOperation> operations)
    {
		// The null check runs before checkDrawing, so a null argument gives
		// IllegalArgumentException even outside a session.
		if(operations == null)
			throw new IllegalArgumentException(strings[17]);
    	checkDrawing();
		// An identity transform is skipped by applyTransformation, so no transform is written
		// around the path.
		addPath(operations, PdfTransform.identity());
	}

    
    @Override
    public void addPath(Iterable<PdfPathOperation> operations, PdfPoint offset)
    {
		if(operations == null)
			throw new IllegalArgumentException(strings[0]);
    	checkDrawing();
		// The offset becomes a pure translation, so offset (10, 20) shifts every point of the path
		// by 10 in x and 20 in y.
		addPath(operations, PdfTransform.translate(offset.getX(), offset.getY()));
	}

    
    @Override
    public void addPath(Iterable<PdfPathOperation> operations, PdfTransform transformation)
    {
		if(operations == null)
			throw new IllegalArgumentException(strings[19]);
		if(transformation == null)
			throw new IllegalArgumentException(strings[21]);
		
		checkDrawing();
		// A non-invertible transform, such as a scale by zero, draws nothing, because there would
		// be no inverse to restore the CTM with afterwards.
		if(!transformation.isInvertable())
			return;
		// The inverse is computed before the transform is applied, so the exact prior CTM can be
		// restored once the path is written.
		PdfTransform inverse = transformation.getInverse();
		applyTransformation(transformation);
		// MOVE and LINE read only the first point, CURVE reads three points in order, and CLOSE
		// reads none; an operation with too few points fails with an index error.
		for (PdfPathOperation curOp : operations)
			switch(curOp.getAction())
			{
				case MOVE:
					target.getGraphics().moveTo(curOp.getPoints().get(0).getX(), curOp.getPoints().get(0).getY());
					break;
				case LINE:
					target.getGraphics().lineTo(curOp.getPoints().get(0).getX(), curOp.getPoints().get(0).getY());
					break;
				case CLOSE:
					target.getGraphics().closePath();
					break;
				case CURVE:
					target.getGraphics().curveTo(curOp.getPoints().get(0).getX(),
                            curOp.getPoints().get(0).getY(), curOp.getPoints().get(1).getX(), 
                            curOp.getPoints().get(1).getY(), curOp.getPoints().get(2).getX(), 
                            curOp.getPoints().get(2).getY());
					break;
				default:
					// Any action other than the four handled ones stops the path with a
					// PdfException.
					throw new PdfException(strings[20]);
			}
		// Undoes the transform so later operations see the same CTM as before this call.
		applyTransformation(inverse);
	}

    
    @Override
    public void addRect(PdfBounds bounds)
    {
		checkDrawing();
		// Same identity shortcut as the path overloads, so the rectangle is written in the current
		// coordinate space.
		addRect(bounds, PdfTransform.identity());
	}

    
    @Override
    public void addRect(PdfBounds bounds, PdfPoint offset)
    {
		checkDrawing();
		addRect(bounds, PdfTransform.translate(offset.getX(), offset.getY()));
	}

    
    @Override
    public void addRect(PdfBounds bounds, PdfTransform transformation)
    {
		if(transformation == null)
			throw new IllegalArgumentException(strings[16]);
		checkDrawing();
		if(!transformation.isInvertable())
			return;
		PdfTransform inverse = transformation.getInverse();
		applyTransformation(transformation);
		// The rectangle is given by its lower-left corner plus width and height, measured in the
		// space set by the transform above.
		target.getGraphics().rectangle(bounds.getLeft(), bounds.getBottom(), bounds.getWidth(), bounds.getHeight());
		applyTransformation(inverse);
	}

    
    @Override
    public void stroke(PdfLineStyle lineStyle, PdfColor strokeColor)
    {
		if(lineStyle == null)
			throw new IllegalArgumentException(strings[2]);
		if(strokeColor == null)
			throw new IllegalArgumentException(strings[3]);
		
        checkDrawing();
		// The line style and the color are both written before the stroke operator, so it uses
		// them.
		applyLineStyle(lineStyle);
		target.applyStrokeColorToGraphics(strokeColor);
		target.getGraphics().stroke(false);
	}

    
    @Override
    public void fill(PdfFillMethod fillMethod, PdfColor fillColor)
    {
		if(fillColor == null)
			throw new IllegalArgumentException(strings[14]);
		
        checkDrawing();
		target.applyFillColorToGraphics(fillColor);
		// Passes true for every fill method except EVEN_ODD, null included.
		target.getGraphics().fill(fillMethod != PdfFillMethod.EVEN_ODD);
	}

    
    @Override
    public void fillAndStroke(PdfFillMethod fillMethod, PdfColor fillColor, PdfLineStyle lineStyle, PdfColor strokeColor)
    {
		if(lineStyle == null)
			throw new IllegalArgumentException(strings[8]);
		if(fillColor == null)
			throw new IllegalArgumentException(strings[9]);
		if(strokeColor == null)
			throw new IllegalArgumentException(strings[7]);

        checkDrawing();
		target.applyFillColorToGraphics(fillColor);
		applyLineStyle(lineStyle);
		target.applyStrokeColorToGraphics(strokeColor);
		// As in fill, the second flag is true for every method except EVEN_ODD.
		target.getGraphics().fillStroke(false, fillMethod != PdfFillMethod.EVEN_ODD);
	}

    
    @Override
    public void clip(PdfFillMethod fillMethod)
    {
		// Delegates with clip numbering turned off.
		clip(fillMethod, false);
	}

    
    @Override
    public void clip(PdfFillMethod fillMethod, boolean shouldNumberClip)
    {
        checkDrawing();
		// The flag here has the opposite sense to fill: it is true only for EVEN_ODD.
		target.getGraphics().clip(fillMethod == PdfFillMethod.EVEN_ODD, shouldNumberClip);
	}

    
    @Override
    public void end()
    {
		// An end with no open begin throws; otherwise the depth drops, and the renderer is told
		// only when it reaches zero.
		if(!isDrawing())
			throw new PdfException(strings[5]);
		drawDepth--;
		if(!isDrawing())
			target.drawingSurfaceEnded();
	}

    
    /**
     * Cap, join, miter limit and width are each compared with the renderer's state, and a
     * differing value is both recorded there and written, so repeated strokes with the same style
     * add no output.
     */
    private void applyLineStyle(PdfLineStyle style)
    {
		if(style == null)
			throw new IllegalArgumentException(strings[1]);
        
        if(target.getGState().getLineStyle().getCapStyle() != style.getCapStyle())
        {
            target.getGState().getLineStyle().setCapStyle(style.getCapStyle());
            target.getGraphics().setLineCap(style.getCapStyle().toMLLineCapStyle());
        }

		if(target.getGState().getLineStyle().getJoinStyle() != style.getJoinStyle())
		{
			target.getGState().getLineStyle().setJoinStyle(style.getJoinStyle());
			target.getGraphics().setLineJoin(style.getJoinStyle().toMLLineJoinStyle());
		}

        if(target.getGState().getLineStyle().getMiterLimit() != style.getMiterLimit())
		{
			target.getGState().getLineStyle().setMiterLimit(style.getMiterLimit());
			target.getGraphics().setMiterLimit(style.getMiterLimit());
		}

        if(target.getGState().getLineStyle().getWidth() != style.getWidth())
		{
			target.getGState().getLineStyle().setWidth(style.getWidth());
			target.getGraphics().setLineWidth(style.getWidth());
		}

        // The dash settings are handled last and use a content comparison, because arrays cannot
        // be compared by reference.
        applyDashPattern(style.getDashPattern(), style.getDashPhase());
	}

    
    private void applyDashPattern(double[] dashPattern, int dashPhase)
    {
        //If anything has changed from the current pattern, update the graphics
		if(target.getGState().getLineStyle().getDashPhase() != dashPhase || 
            dashPatternChanged(dashPattern, target.getGState().getLineStyle().getDashPattern()))
		{
			// Copying the array means later changes by the caller cannot alter either the written
			// pattern or the recorded state.
			double[ ] clone = java.util.Arrays.copyOf(dashPattern, dashPattern.length);
			target.getGraphics().setDashPattern(clone, dashPhase);

			// The recorded state takes the same copy that was written, so the next comparison
			// matches what the output now uses.
			target.getGState().getLineStyle().setDashPhase(dashPhase);
			target.getGState().getLineStyle().setDashPattern(clone);
		}
	}

    
    /**
     * Compares lengths first and then each element: {3, 2} against {3, 2, 1} differs by length,
     * {3, 2} against {3, 4} differs at index 1, and two empty arrays count as unchanged.
     */
    private boolean dashPatternChanged(double[ ] newPattern, double[ ] oldPattern)
    {
		if(newPattern.length != oldPattern.length)
			return true;

        for(int i = 0; i < oldPattern.length; i++)
			if(newPattern[i] != oldPattern[i])
				return true;
		return false;
	}

    
    @Override
    public void applyTransformation(PdfTransform transformation)
    {
		// Skipping the identity keeps the output free of no-op transforms; the default overloads
		// rely on this.
		if(transformation.isIdentity())
			return;
        target.getGraphics().transform(transformation);
		// The CTM tracked in the graphics state is updated along with the output, so the two stay
		// in step.
		target.getGState().getCTM().concat(transformation);
	}

    
    @Override
    public void placeImage(String name, String colorSpaceName, PdfPoint offset)
    {
        PdfImageResource image = target.getGlobalResources().getImages().get(name);
        if(image == null)
			throw new PdfException(strings[11] + name);
		// The image is sized by its image info width and height, so this overload places the image
		// at that size with its lower-left corner at the offset.
		PdfBounds bounds = new PdfBounds(offset.getX(), offset.getY(), image.getImageInfo().getWidth(), image.getImageInfo().getHeight());
		placeImage(name, colorSpaceName, bounds);
	}

    
    @Override
    public void placeImage(String name, String colorSpaceName, PdfBounds bounds)
    {
        PdfImageResource image = target.getGlobalResources().getImages().get(name);
        if(image == null)
			throw new PdfException(strings[12] + name);
		// Matrix entries 4 and 5 are the translation part, so bounds with left 50, bottom 100,
		// width 200 and height 80 give [200 0 0 80 50 100], which maps the unit square an image
		// occupies onto those bounds.
		PdfTransform transform = PdfTransform.scale(bounds.getWidth(), bounds.getHeight());
		transform.getMatrix()[4] = bounds.getLeft();
		transform.getMatrix()[5] = bounds.getBottom();
		// Each overload looks the image up again before drawing it.
		drawImage(name, image, colorSpaceName, transform);
	}

    
    @Override
    public void placeImage(String name, String colorSpaceName, PdfTransform placement)
    {
        PdfImageResource image = target.getGlobalResources().getImages().get(name);
        if(image == null)
			throw new PdfException(strings[18] + name);
		drawImage(name, image, colorSpaceName, placement);
	}

    
    private void drawImage(String imageName, PdfImageResource image, String colorSpaceName, PdfTransform placement)
    {
		// As with paths, a non-invertible placement silently draws nothing.
		if(!placement.isInvertable())
			return;
		PdfTransform inverse = placement.getInverse();
		applyTransformation(placement);
		// The color space is referenced before the image, and referToImage returns the page-local
		// name that the xObject call writes.
		target.referToColorSpace(colorSpaceName);
		String imageLocalName = target.referToImage(imageName);
		target.getGraphics().xObject(imageLocalName);
		applyTransformation(inverse);
	}

    
    @Override
    public void placeTemplate(String name, PdfPoint offset)
    {
        PdfTemplateResource template = target.getGlobalResources().getTemplates().get(name);
        if(template == null)
			throw new PdfException(strings[13] + name);
		// Using the template's own width and height makes the scale in the bounds overload 1 in
		// both directions.
		PdfBounds bounds = new PdfBounds(offset.getX(), offset.getY(), template.getTemplate().getBounds().getWidth(), template.getTemplate().getBounds().getHeight());
		placeTemplate(name, bounds);
	}

    
    @Override
    public void placeTemplate(String name, PdfBounds bounds)
    {
        PdfTemplateResource template = target.getGlobalResources().getTemplates().get(name);
        if(template == null)
			throw new PdfException(strings[10] + name);
		PdfBounds templateBounds = template.getTemplate().getBounds();
		// The scale is the target size divided by the template size: a 100×50 template placed into
		// 200×50 bounds scales by (2, 1).
		PdfTransform transform = PdfTransform.scale(bounds.getWidth() / templateBounds.getWidth(), bounds.getHeight() / templateBounds.getHeight());
		// Translates to the lower-left corner of the target bounds, as for images.
		transform.getMatrix()[4] = bounds.getLeft();
		transform.getMatrix()[5] = bounds.getBottom();
		drawTemplate(name, template, transform);
	}

    
    @Override
    public void placeTemplate(String name, PdfTransform placement)
    {
        PdfTemplateResource template = target.getGlobalResources().getTemplates().get(name);
		if(template == null)
			throw new PdfException(strings[6] + name);
		drawTemplate(name, template, placement);
	}

    
    private void drawTemplate(String name, PdfTemplateResource template, PdfTransform placement)
    {
		// Same apply, emit, invert sequence as drawImage, but with no color space reference.
		if(!placement.isInvertable())
			return;
		PdfTransform inverse = placement.getInverse();
		applyTransformation(placement);
		String local_name = target.referToTemplate(name);
		target.getGraphics().xObject(local_name);
		applyTransformation(inverse);
	}

    
    @Override
    public void beginMarkedContent(String tag)
    {
		// Neither marked-content call checks the begin and end state, and pairing each one with
		// endMarkedContent is up to the caller.
		if(tag == null)
			throw new IllegalArgumentException(strings[15]);
		
        target.getGraphics().BMC(tag);
	}

    
    @Override
    public void endMarkedContent()
    {
		target.getGraphics().EMC();
	}
    
    /**
     * Twenty-two messages indexed by the throw sites above; the table is filled once by the static
     * initializer below.
     */
    private static final String[ ] strings;
    // decodes the message table: each character is XORed with a key cycling over five values
    static
    {
    strings = new String[22];
    String[] table = strings;
    int index = 0;
    String encoded = "+u\fPM5b-YpKB}E\'l!\'d($zI~,=E1&$\u007F\0";
    int stage = -1;
    char[] chars;
    char[] buffer;
    // Each pass of this loop decodes one encoded string into the table slot chosen by index.
    nextString:
    while(true)
    {
        chars = encoded.toCharArray();
        int length = (buffer = chars).length;
        int j = 0;
        int i;
        // The i flag switches between transforming one character (0) and checking for the end of
        // the buffer (1).
        if(length <= 1)
            i = 0;
        else
            i = 1;
        do
        {
            if(i == 0)
            {
                char ch = buffer[j];
                // The key depends only on the character's position modulo 5, so it repeats every
                // five characters.
                int k = j % 5;
                char key;
                if(k == 0)
                    key = 12;
                else
                if(k == 1)
                    key = 3;
                else
                if(k == 2)
                    key = '%';
                else
                if(k == 3)
                    key = '&';
                else
                    key = '\001';
                buffer[j] = (char)(ch ^ key);
                j++;
                i = 1;
            } else
            if(length <= j)
            {
                // Once every character has been transformed, the result is interned and stored by
                // the switch below.
                String decoded = (new String(chars)).intern();
                // The stage starts at -1, so the default branch stores the first result in slot 0;
                // each later stage stores its result, then loads the next encoded text, its slot
                // and the next stage.
                switch(stage)
                {
                case 0:
                    table[index] = decoded;
                    table = strings;
                    index = 2;
                    encoded = "IB\"y)7k 7aY^{\0";
                    stage = 1;
                    continue nextString;

                case 1:
                    table[index] = decoded;
                    table = strings;
                    index = 3;
                    encoded = "NGbJ.O6SXj\0";
                    stage = 2;
                    continue nextString;

                case 2:
                    table[index] = decoded;
                    table = strings;
                    index = 4;
                    encoded = "@\r*%\0_:q\r\r$zL|@{m=?l@$mS#;_8q\bt\0";
                    stage = 3;
                    continue nextString;

                case 3:
                    table[index] = decoded;
                    table = strings;
                    index = 5;
                    encoded = "^\fJuGpA.I*PY6/L{p2-C\r9_u\001";
                    stage = 4;
                    continue nextString;

                case 4:
                    table[index] = decoded;
                    table = strings;
                    index = 6;
                    encoded = "P?O\\6>\\+]\030M]?\036Bp}&.mJ\005k&\030";
                    stage = 5;
                    continue nextString;

                case 5:
                    table[index] = decoded;
                    table = strings;
                    index = 7;
                    encoded = "QQf\f|-Bg\\xjBg,{}j|\037\f\rw\0H\003<_";
                    stage = 6;
                    continue nextString;

                case 6:
                    table[index] = decoded;
                    table = strings;
                    index = 8;
                    encoded = "z_}P]4/DHJ3<\0";
                    stage = 7;
                    continue nextString;

                case 7:
                    table[index] = decoded;
                    table = strings;
                    index = 9;
                    encoded = "~_\"s\001\005V__g\001\020\")&\027:L_7L~\005FJUV\025\006@X*X\001xX\0";
                    stage = 8;
                    continue nextString;

                case 8:
                    table[index] = decoded;
                    table = strings;
                    index = 10;
                    encoded = "f[\\i,7h!\"@WQ@&0G[P}L\033hX\020fDC^\f";
                    stage = 9;
                    continue nextString;

                case 9:
                    table[index] = decoded;
                    table = strings;
                    index = 11;
                    encoded = "|R\004b\\9\032vWszT*\032\r";
                    stage = 10;
                    continue nextString;

                case 10:
                    table[index] = decoded;
                    table = strings;
                    index = 12;
                    encoded = "ZY\22\0rvS-\001";
                    stage = 11;
                    continue nextString;

                case 11:
                    table[index] = decoded;
                    table = strings;
                    index = 13;
                    encoded = "YSs\rg\022P.XKog\005\006P6";
                    stage = 12;
                    continue nextString;

                case 12:
                    table[index] = decoded;
                    table = strings;
                    index = 14;
                    encoded = "\035I_bd\030\021nV#\001\000";
                    stage = 13;
                    continue nextString;

                case 13:
                    table[index] = decoded;
                    table = strings;
                    index = 15;
                    encoded = "\004\004\\H\025Gy\031\034Y\bv\031>\004\000";
                    stage = 14;
                    continue nextString;

                case 14:
                    table[index] = decoded;
                    table = strings;
                    index = 16;
                    encoded = "\020_@$\002~:s-d\"\r\001";
                    stage = 15;
                    continue nextString;

                case 15:
                    table[index] = decoded;
                    table = strings;
                    index = 17;
                    encoded = "\tX\030dM\nIIF\rwp!\030\004cr";
                    stage = 16;
                    continue nextString;

                case 16:
                    table[index] = decoded;
                    table = strings;
                    index = 18;
                    encoded = "\035G\033j8CIIX]\036\032~]=Ct,3;\023";
                    stage = 17;
                    continue nextString;

                case 17:
                    table[index] = decoded;
                    table = strings;
                    index = 19;
                    encoded = "~FbO|\031-Mxwz@[0=%p\000F/3=";
                    stage = 18;
                    continue nextString;

                case 18:
                    table[index] = decoded;
                    table = strings;
                    index = 20;
                    encoded = "JIUp+!9{$U\000i1&3uQgf}&q\023w\005gL/\034\0";
                    stage = 19;
                    continue nextString;

                case 19:
                    table[index] = decoded;
                    table = strings;
                    index = 21;
                    encoded = "\002u\031uB/8\013eKre\030(Q5D\031-\006cgtD10\0";
                    stage = 20;
                    continue nextString;

                case 20:
                    table[index] = decoded;
                    // Stage 20 fills the last slot, 21, and leaves the loop, so each of the 22
                    // slots is written exactly once.
                    break nextString;

                default:
                    table[index] = decoded;
                    table = strings;
                    index = 1;
                    encoded = "sZV#aJ.T%P\0";
                    stage = 0;
                    continue nextString;
                }
            } else
                i = 0;
        } while(true);
    }
    }
}
