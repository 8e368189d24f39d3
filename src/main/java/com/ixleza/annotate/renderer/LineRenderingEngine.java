/*
 * Renders a single straight-line annotation. The public renderAnnotation casts the data to
 * LineData, resolves the two end points into fields, then hands over to the base class's
 * renderAnnotation. The protected hooks draw from those fields. When the data carries bounds, the
 * end points are taken as relative to the bounds' top-left corner and shifted by it; otherwise
 * they are used as given. Only the outline colour is reported, and no shadow is drawn.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.LineData;

import java.awt.geom.Point2D;
import java.io.IOException;

public class LineRenderingEngine
    extends AnnotationRenderingEngine
{
    /**
     * Holds the annotation from the most recent call to the public renderAnnotation, and each call
     * overwrites it. The protected hooks read this field and the two points, so they rely on that
     * method having run first for the same annotation.
     */
    private LineData _lineData;
    private Point2D.Double _startPoint;
    private Point2D.Double _endPoint;
    
    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            // Data of any other type turns the ClassCastException into an IllegalArgumentException
            // before any field but this one is touched.
            _lineData = (LineData) annotationData;
        }
        catch (ClassCastException e)
        {
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
        try
        {
	        //check if we have to take bounds into account
	    	if (_lineData.getBounds() != null)
	    	{
	    		// Only the bounds' x and y are added, never its size. For example, bounds at (10,
	    		// 20) and a start point of (5, 5) give (15, 25).
	    		_startPoint = new Point2D.Double(_lineData.getBounds().getX() + _lineData.getStartPoint().getX(),
	    										_lineData.getBounds().getY() + _lineData.getStartPoint().getY());
	    		_endPoint = new Point2D.Double(_lineData.getBounds().getX() + _lineData.getEndPoint().getX(),
								_lineData.getBounds().getY() + _lineData.getEndPoint().getY());
	    	}
	    	else
	    	{
	    		// Without bounds, the points returned by the data are stored directly and no new
	    		// Point2D objects are built.
	    		_startPoint = _lineData.getStartPoint();
	    		_endPoint = _lineData.getEndPoint();
	    	}
        }
        catch (ClassCastException cce)
        {
        	throw cce;
        }
        
        super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    @Override
    protected void renderAnnotation()
    {
    	//render the outline
    	drawLine(this._lineData.getOutline(), this._startPoint, this._endPoint);
    }
    
    @Override
    protected void renderShadow()
    {
    	//there is no shadow
    }

    @Override
    protected int[] getAnnotationClrs()
    {
    	// There is one entry because the outline is the only coloured part a line has.
    	return new int[] {getColorIndex(_lineData.getOutline().getColor())}; 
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
    				key = 77;
    				break;
    			case 1:
    				key = 120;
    				break;
    			case 2:
    				key = 63;
    				break;
    			case 3:
    				key = 127;
    				break;
    			default:
    				key = 119;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned. It becomes the message of the
    	// IllegalArgumentException thrown for data of the wrong type.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
