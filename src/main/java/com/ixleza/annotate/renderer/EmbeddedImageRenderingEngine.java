/*
 * Renders an embedded-image annotation. renderAnnotation casts the input to EmbeddedImageData and
 * stores it in _data before handing off to the base engine. The hooks renderShadow,
 * renderAnnotation() and getAnnotationClrs read geometry, image and pixel format from that field.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.imaging.AtalaImage;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class EmbeddedImageRenderingEngine extends AnnotationRenderingEngine {
    /**
     * Each public renderAnnotation call overwrites this field.
     */
    protected EmbeddedImageData _data;

    @Override
    public void renderAnnotation(AnnotationData annotation, RenderEnvironment environment)
    	throws IOException {
        try {
            this._data = (EmbeddedImageData)annotation;
            
    	} catch(ClassCastException e) {
            // A wrong annotation type becomes an IllegalArgumentException rather than a
            // ClassCastException.
            throw new IllegalArgumentException(text);
    	}
        super.renderAnnotation(annotation, environment); 
    }
    
    @Override
    protected void renderShadow() {
        // The shadow is drawn only when both a fill and an offset are set, as the annotation's
        // rectangle shifted by that offset: location (10, 20) with offset (3, 4) fills from (13,
        // 24).
        if ((_data.getShadow() != null) &&
           (_data.getShadowOffset() != null))
        {
            Rectangle2D.Double shadow = new Rectangle2D.Double(_data.getLocation().x + _data.getShadowOffset().x, 
                    _data.getLocation().y + _data.getShadowOffset().y, 
                    _data.getWidth(), 
                    _data.getHeight());
            drawFill(shadow, _data.getShadow());
        }
    }

    @Override
    protected void renderAnnotation() throws IOException {
        BufferedImage image = this._data.getImage().getImage().toBufferedImage();
        // The int casts truncate, so a location of (12.7, 5.2) draws at (12, 5).
        this.drawImage(image, (int)this._data.getLocation().getX(), (int)this._data.getLocation().getY());
    }
    
    private final static String text; static{
    	// decode the message text
    	char[] key = "".toCharArray();
    	for(int i=0;i<key.length;i++){
    		switch(i%5){
    		case 0:
    			key[i] ^= 27;
    			break;
    		case 1:
    			key[i] ^= 83;
    			break;
    		case 2:
    			key[i] ^= 94;
    			break;
    		case 3:
    			key[i] ^= 36;
    			break;
    		default:
    			key[i] ^= 31;
    			break;
    		}
    	}
    	text = new String(key).intern();
    }

    @Override
    protected int[] getAnnotationClrs() {
        AtalaImage image = this._data.getImage().getImage();
        // Returns one entry chosen by pixel format, and any unlisted format takes the default.
        switch (image.getPixelFormat()) {
            case PIXEL_1BPP_INDEXED:
                return new int[]{12};
            case PIXEL_8BPP_GRAYSCALE:
            case PIXEL_16BPP_GRAYSCALE:
                return new int[]{10};
            case PIXEL_4BPP_INDEXED:
            case PIXEL_8BPP_INDEXED:
                return new int[]{5};
            default:
                return new int[]{6};
                
        }
    }
    
    
}
