package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.FreehandData;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.List;

/**
 * Rendering Engine for objects of type AnnotationData which are FreehandData.
 */
public class FreehandRenderingEngine extends AnnotationRenderingEngine {
    protected FreehandData _data;
    
    /**
     * Renders the specified annotation using the RenderEnvironment.
     * @param annotation The annotation to render.  The object passed in will 
     * be cast to type FreehandData.  An exception is thrown if this fails.
     * @param environment The rendering environment the annotation is placed in.  
     * @see AnnotationRenderingEngine AnnotationRenderingEngine for more information.
     * @exception IllegalArgumentException annotation is not Freehand data
     * @exception IOException problem with the underlying system
     */
    @Override
    public void renderAnnotation(AnnotationData annotation, RenderEnvironment environment)
    throws IOException {
        try {
    	    this._data = (FreehandData)annotation;
        } catch(ClassCastException e) {
            throw new IllegalArgumentException(text);
        }
       super.renderAnnotation(annotation, environment);
    }

    private static final String text; static{
	// decode the message text
	char[] key= "".toCharArray();
	for(int i=0;i<key.length;i++){
		switch(i%5){
		case 0:
			key[i] ^= 123;
			break;
		case 1:
			key[i] ^= 10;
			break;
		case 2:
			key[i] ^=66;
			break;
		case 3:
			key[i] ^=95;
			break;
		default:
			key[i] ^=34;
		}
	}
	text = new String(key).intern();
	}
    /**
     * Implemented per AnnotationRenderingEngine interface
     */
    @Override
    protected void renderShadow() {
        // Freehand annotations do not implement the shadow
    }

    /**
     * Private helper function to fill the polygon formed by the points of this annotation.
     */
    private void fillPoints() {
        List<Point2D.Double> points = _data.getPoints();
        int[] xpoints = new int[points.size()];
        int[] ypoints = new int[points.size()];
        
        int i = 0;
        for(Point2D.Double p : points) {
            xpoints[i] = (int)p.x;
            ypoints[i] = (int)p.y;
            i++;
        }

        this._gfx.setColor(getColor(this._data.getFill().getColor()));    
        this._gfx.fillPolygon(xpoints, ypoints,  points.size());
    }

    /**
     * Implemented per AnnotationRenderingEngine interface
     */
    @Override
    protected void renderAnnotation() throws IOException {
        fillPoints();
        drawLines(_data.getOutline(),  _data.getPoints());
        
    }

    /**
     * Implemented per AnnotationRenderingEngine interface
     */
    @Override
    protected int[] getAnnotationClrs() {
        int[] colors = new int[2];
        // Since we need only two entries, fill is put in the zero index and outline in the 1st 
        // index.
        colors[0] = this.getColorIndex(_data.getFill().getColor());
        colors[1] = this.getColorIndex(_data.getOutline().getColor());
        return colors;
    }
}
