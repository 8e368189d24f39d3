/*
 * Renders a filled, outlined polygon annotation with an optional drop shadow. The public
 * renderAnnotation casts the data to PolygonData, converts its points into an integer
 * java.awt.Polygon held in a field, then hands over to the base class's renderAnnotation. The
 * protected hooks draw from that polygon. The shadow is produced by moving the same polygon by the
 * shadow offset, filling it and moving it back, so the other hooks see it at its original place.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.PolygonData;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.io.IOException;

public class PolygonRenderingEngine
    extends AnnotationRenderingEngine
{
    private PolygonData _polygonData;
    /**
     * This polygon is rebuilt on every call to the public renderAnnotation. It is shared by
     * renderAnnotation and renderShadow, which moves it temporarily.
     */
    private Polygon polygon;
    
    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            _polygonData = (PolygonData) annotationData;
        }
        catch (ClassCastException e)
        {
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
      	// The points are used as absolute coordinates, and no bounds offset is applied here.
      	polygon = toPolygon(_polygonData);
        
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation() throws IOException
    {
    	//render the outline and fill
    	drawFill(polygon, _polygonData.getFill());
    	// The fill is drawn before the outline, so the outline is painted after it.
    	drawOutline(polygon, _polygonData.getOutline());
    }
    
    @Override
    protected void renderShadow()
    {
    	// Nothing is drawn unless both a shadow fill and an offset are set. The offset is
    	// truncated to whole pixels, and the same truncated values are negated to undo the move.
    	// For example, an offset of (4.9, -2.3) moves the polygon by (4, -2) and back by (-4, 2),
    	// which restores its vertices exactly.
    	try
        {
	        //check if there is a shadow fill color at all
	    	if (_polygonData.getShadow() == null)
	    		return;
 
	    	//check if there is a shadow offset set up for the polygon
	    	if (_polygonData.getShadowOffset() != null)
	    	{
	    		//translate the render area to draw the shadow
	    		polygon.translate((int) _polygonData.getShadowOffset().x, (int) _polygonData.getShadowOffset().y);
	    		
	    		//render the shadow
	    		drawFill(polygon, _polygonData.getShadow());
	    		
	    		//reset the render area
	    		polygon.translate(-1 * (int) _polygonData.getShadowOffset().x, -1 * (int) _polygonData.getShadowOffset().y);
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
    	return new int[] {getColorIndex(_polygonData.getFill().getColor()),
    					  getColorIndex(_polygonData.getOutline().getColor())}; 
    }
    
    private Polygon toPolygon(PolygonData polygonData)
    {
    	Polygon polygon = new Polygon();
    	
    	for (Point2D.Double pt : polygonData.getPoints())
    	{
    		// The cast truncates toward zero, so (3.7, -2.5) becomes (3, -2). An empty point list
    		// gives a polygon with no vertices.
    		polygon.addPoint((int) pt.x, (int) pt.y);
    	}
    	
    	return polygon;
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
    				key = 116;
    				break;
    			case 1:
    				key = 58;
    				break;
    			case 2:
    				key = 87;
    				break;
    			case 3:
    				key = 36;
    				break;
    			default:
    				key = 16;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
