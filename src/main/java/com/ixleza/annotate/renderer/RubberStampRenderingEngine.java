/*
 * Renders a rubber-stamp annotation: a framed, filled box with text drawn over it. The public
 * renderAnnotation casts the data to RubberStampData, builds the frame from the bounds' position
 * and the stamp's width and height, then hands over to the base class's renderAnnotation. The
 * protected hooks draw from that state. There is no shadow, and the colour list covers the text,
 * the fill and the outline.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.RubberStampData;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class RubberStampRenderingEngine
    extends AnnotationRenderingEngine
{
    /**
     * These package-private fields are overwritten on each call to the public renderAnnotation and
     * are read by the hooks afterwards.
     */
    RubberStampData stampData;
    Rectangle2D frame;

    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
        	stampData = (RubberStampData) annotationData;
        }
        catch (ClassCastException e)
        {
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
        // The position comes from the bounds, but the size comes from getWidth and getHeight, not
        // from the bounds' size.
        frame = new Rectangle2D.Double(stampData.getBounds().getX(), stampData.getBounds().getY(), stampData.getWidth(), stampData.getHeight()); 
        
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation() throws IOException
    {
    	//render the fill first
    	drawFill(frame, stampData.getFill());
    	
    	//render the outline
    	drawOutline(frame, stampData.getOutline());
    	
    	// The text is drawn last, after the fill and outline. It receives the bounds, the location
    	// and the outline width rather than the frame.
    	drawText(stampData.getText(), stampData.getFont(), stampData.getFontBrush(), stampData.getBounds(),
    			 stampData.getLocation(), stampData.getOutline().getWidth());
    }

    @Override
    protected void renderShadow()
    {
       //this stamp has no shadow
    }
    
    @Override
    protected int[] getAnnotationClrs()
    {
    	//text color, fill color and outline color
    	return new int[] {getColorIndex(stampData.getFontBrush().getColor()),
    			          getColorIndex(stampData.getFill().getColor()),
    			          getColorIndex(stampData.getOutline().getColor())}; 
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
    				key = 90;
    				break;
    			case 1:
    				key = 3;
    				break;
    			case 2:
    				key = 5;
    				break;
    			case 3:
    				key = 125;
    				break;
    			default:
    				key = 123;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
