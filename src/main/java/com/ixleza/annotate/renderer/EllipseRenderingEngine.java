package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.EllipseData;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.IOException;

/**
 * Rendering Engine for objects of type AnnotationData which are EllipseData.
 */
public class EllipseRenderingEngine extends AnnotationRenderingEngine {
    protected EllipseData _data;
    protected Shape _shape;

    /**
     * Renders the specified annotation using the RenderEnvironment.
     * @param annotation The annotation to render.  The object passed in will 
     * be cast to type EllipseData.  An exception is thrown if this fails.
     * @param environment The rendering environment the annotation is placed in.  
     * @see AnnotationRenderingEngine AnnotationRenderingEngine for more information.
     * @exception IOException problem with the underlying system
     * @exception IllegalArgumentException annotation is not an EllipseData annotation
     */
    @Override
    public void renderAnnotation(AnnotationData annotation, RenderEnvironment environment)
    	throws IOException {
    	try {
    		_data = (EllipseData)annotation;
    	} catch(ClassCastException e) {
            throw new IllegalArgumentException(text);
    	}
        _shape = new Ellipse2D.Double(_data.getBounds().x, _data.getBounds().y, _data.getWidth(), _data.getHeight());
        super.renderAnnotation(annotation, environment);
    }

    /**
     * Implemented per AnnotationRenderingEngine interface.
     */
    @Override
    protected void renderShadow() {
        Ellipse2D.Double shadow = new Ellipse2D.Double(_data.getBounds().x, _data.getBounds().y, _data.getWidth(), _data.getHeight());
        if ((_data.getShadow() != null)) {
            
            if (_data.getShadowOffset() != null) {
            
                shadow.setFrame(_data.getBounds().x + _data.getShadowOffset().x, 
                                _data.getBounds().y + _data.getShadowOffset().y, _data.getWidth(), _data.getHeight());
                
                drawFill(shadow, _data.getShadow());
            
                // Reset location to the shape (annotation) location
                shadow.setFrame(_data.getBounds().x, _data.getBounds().y, _data.getWidth(), _data.getHeight());
                
            } 
        
        }
    }

    private static final String text; static{
	// decode the message text
	char[] key=
	"".toCharArray();
	for(int i=0;i<key.length;i++){
		switch(i%5){
		case 0:
			key[i] ^= 72;
			break;
		case 1:
			key[i] ^= 89;
			break;
		case 2:
			key[i] ^= 115;
			break;
		case 3:
			key[i] ^=44;
			break;
		default:
			key[i] ^=18;
		}
	}
	text = new String(key).intern();
	}
    /**
     * Implemented per AnnotationRenderingEngine interface
     */
    @Override
    protected void renderAnnotation() {
        this.drawFill(_shape, this._data.getFill());
        this.drawOutline(_shape, this._data.getOutline());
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
