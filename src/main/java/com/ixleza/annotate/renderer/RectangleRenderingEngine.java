/*
 * Renders a filled, outlined rectangle annotation with an optional drop shadow. The public
 * renderAnnotation casts the data to RectangleData, builds a Rectangle2D frame in a field, then
 * hands over to the base class's renderAnnotation. The protected hooks draw from that frame. For
 * the shadow, the frame is moved to the bounds plus the shadow offset, filled, and then rebuilt at
 * the bounds, so the other hooks see it unshifted.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.RectangleData;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class RectangleRenderingEngine
    extends AnnotationRenderingEngine
{
    private RectangleData _rectangleData;
    /**
     * This frame is rebuilt on every call to the public renderAnnotation. renderShadow moves it
     * temporarily and then restores it.
     */
    private Rectangle2D frame;
    
    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            _rectangleData = (RectangleData) annotationData;
        }
        catch (ClassCastException e)
        {
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
         
        // The frame takes its position from the bounds' x and y, but its size from getWidth and
        // getHeight rather than from the bounds' size.
        frame = new Rectangle2D.Double(_rectangleData.getBounds().getX(), _rectangleData.getBounds().getY(), _rectangleData.getWidth(), _rectangleData.getHeight());
        
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation() throws IOException
    {
    	//render the outline and fill
    	drawFill(frame, _rectangleData.getFill());
    	// The fill is drawn before the outline, so the outline is painted after it.
    	drawOutline(frame, _rectangleData.getOutline());
    }
    
    @Override
    protected void renderShadow()
    {
    	// The shadow needs both a shadow fill and an offset. Fractional offsets are kept, so
    	// bounds at (10, 20) with an offset of (3.5, 4) place the shadow frame at (13.5, 24).
    	// Afterwards the frame is rebuilt from the bounds, so it returns to (10, 20).
    	try
        {
	        //check if there is a shadow fill color at all
	    	if (_rectangleData.getShadow() == null)
	    		return;
 
	    	//check if there is a shadow offset set up for the rectangle
	    	if (_rectangleData.getShadowOffset() != null)
	    	{
	    		//translate the render area to draw the shadow
	    		frame.setFrame(_rectangleData.getBounds().x + _rectangleData.getShadowOffset().x,
	    				 		_rectangleData.getBounds().y + _rectangleData.getShadowOffset().y,
	    				 		_rectangleData.getWidth(),
	    				 		_rectangleData.getHeight());
	    		
	    		//render the shadow
	    		drawFill(frame, _rectangleData.getShadow());
	    		
	    		//reset the render area
	    		frame.setFrame(_rectangleData.getBounds().x,
				 		_rectangleData.getBounds().y,
				 		_rectangleData.getWidth(),
				 		_rectangleData.getHeight());
	    	}
        }
        catch (ClassCastException cce)
        {
        	throw cce;
        }
    }

    @Override
    protected int[] getAnnotationClrs()
    {
    	// Returns two entries, the fill colour first and then the outline colour.
    	return new int[] {getColorIndex(_rectangleData.getFill().getColor()),
    					  getColorIndex(_rectangleData.getOutline().getColor())}; 
    }
    
    private static final String EXCEPTION_MESSAGE;

    //the message is stored xor-ed with a rotating five-value key
    static
    {
    	char[] chars = "".toCharArray();
    	for (int i = 0; i < chars.length; i++)
    	{
    		int key;
    		switch (i % 5)
    		{
    			case 0:
    				key = 39;
    				break;
    			case 1:
    				key = 70;
    				break;
    			case 2:
    				key = 31;
    				break;
    			case 3:
    				key = 99;
    				break;
    			default:
    				key = 113;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
