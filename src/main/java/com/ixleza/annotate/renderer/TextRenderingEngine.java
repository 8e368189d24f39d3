/*
 * Renders a text annotation inside a filled, outlined box. The public renderAnnotation casts the
 * data to TextData, builds a frame from the bounds' x and y with the annotation's width and
 * height, then hands over to the base class's renderAnnotation. The protected hooks draw the fill,
 * then the outline, then the text. No shadow is drawn. Three colours are reported: the text's, the
 * fill's and the outline's.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.TextData;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class TextRenderingEngine
    extends AnnotationRenderingEngine
{
    /**
     * These package-private fields are replaced on every call to the public renderAnnotation, so
     * the hooks see only the latest annotation.
     */
    TextData textData;
    Rectangle2D frame;

    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            textData = (TextData) annotationData;
        }
        catch (ClassCastException e)
        {
			// A cast failure is reported as an IllegalArgumentException, and the frame is left as
			// it was.
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
        // The size is taken from getWidth and getHeight rather than from the bounds, while the
        // position is the bounds' x and y.
        frame = new Rectangle2D.Double(textData.getBounds().getX(), textData.getBounds().getY(), textData.getWidth(), textData.getHeight());
        
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation() throws IOException
    {
    	//render the fill first
    	drawFill(frame, textData.getFill());
    	
    	//render the outline
    	drawOutline(frame, textData.getOutline());
    	
    	// The text is drawn last, after the fill and outline. It is positioned from the bounds and
    	// location, and also receives the outline width.
    	drawText(textData.getText(), textData.getFont(), textData.getFontBrush(), textData.getBounds(),
    			 textData.getLocation(), textData.getOutline().getWidth());
    	
    }

    @Override
    protected void renderShadow()
    {
       //text has no shadow
    }
    
    @Override
    protected int[] getAnnotationClrs()
    {
    	//text color, fill color and outline color
    	return new int[] {getColorIndex(textData.getFontBrush().getColor()),
    			          getColorIndex(textData.getFill().getColor()),
    			          getColorIndex(textData.getOutline().getColor())}; 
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
    				key = 71;
    				break;
    			case 1:
    				key = 29;
    				break;
    			case 2:
    				key = 33;
    				break;
    			case 3:
    				key = 35;
    				break;
    			default:
    				key = 97;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
