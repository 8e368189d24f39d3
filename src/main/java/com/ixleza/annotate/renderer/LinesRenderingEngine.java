/*
 * Renders a polyline annotation through a list of points. The public renderAnnotation casts the
 * data to LinesData, prepares the point list in a field, then hands over to the base class's
 * renderAnnotation. The protected hooks draw and report colours from that state. When bounds are
 * present, every point is shifted by the bounds' x and y; otherwise the data's own list is used.
 * There is no shadow, and only the outline colour is reported.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.LinesData;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LinesRenderingEngine
    extends AnnotationRenderingEngine
{
    /**
     * Package-private fields are overwritten on each call to the public renderAnnotation and are
     * read by the protected hooks afterwards.
     */
    LinesData linesData;
    List<Point2D.Double> points;
    
    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            linesData = (LinesData) annotationData;
        }
        catch (ClassCastException e)
        {
			// A cast failure is reported as an IllegalArgumentException, so callers see one
			// exception type for wrong data.
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
        try
        {
	        //check if there are bounds
	        if (this.linesData.getBounds() == null)
	        {
	        	// Without bounds, the list returned by getPoints is used as it is, and no new list
	        	// is built.
	        	points = linesData.getPoints();
	        }
	        else
	        {
	        	// A fresh list is built so the shifted points do not replace the data's own. For
	        	// example, bounds at (10, 20) turn (1, 2) into (11, 22). An empty point list
	        	// yields an empty list.
	        	points = new ArrayList<Point2D.Double>();
	        	
	        	for (Point2D.Double point : linesData.getPoints())
	        	{
	        		Point2D.Double newPoint = new Point2D.Double(linesData.getBounds().getX() + point.getX(),
	        													 linesData.getBounds().getY() + point.getY());
	        		
	        		this.points.add(newPoint);
	        	}
	        }
        }
        catch (ClassCastException cce)
        {
        	throw cce;
        }
        
        //now render the object
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation()
    {
    	//render the outline
    	drawLines(this.linesData.getOutline(), points);
    }
    
    @Override
    protected void renderShadow()
    {
    	//we do not have a shadow to render
    }

    @Override
    protected int[] getAnnotationClrs()
    {
    	// There is a single entry because only the outline carries a colour.
    	return new int[] {getColorIndex(this.linesData.getOutline().getColor())}; 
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
    				key = 79;
    				break;
    			case 1:
    				key = 30;
    				break;
    			case 2:
    				key = 26;
    				break;
    			case 3:
    				key = 76;
    				break;
    			default:
    				key = 73;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
