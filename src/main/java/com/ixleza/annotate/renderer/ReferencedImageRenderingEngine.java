/*
 * Renders an annotation that shows an image loaded from a file named in the data. The public
 * renderAnnotation casts the data to ReferencedImageData, loads the image into a field, then hands
 * over to the base class's renderAnnotation. The protected hooks draw that image and choose a
 * colour index from its pixel format. The shadow is a filled rectangle with the annotation's width
 * and height, moved by the shadow offset.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.AnnotationData;
import com.ixleza.annotate.ReferencedImageData;
import com.ixleza.imaging.AtalaImage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class ReferencedImageRenderingEngine
    extends AnnotationRenderingEngine
{
    private ReferencedImageData _imageData;
    /**
     * A new image object is created on each call to the public renderAnnotation. The drawing and
     * colour hooks read it, so they rely on the load having run first.
     */
    private AtalaImage _image;
    
    @Override
    public void renderAnnotation(AnnotationData annotationData, RenderEnvironment renderEnvironment) throws IOException
    {
        try
        {
            _imageData = (ReferencedImageData) annotationData;
        }
        catch (ClassCastException e)
        {
			// A cast failure is reported as an IllegalArgumentException, and no image is loaded.
			throw new IllegalArgumentException(EXCEPTION_MESSAGE);
        }
        
        //need to load image into memory now
        loadImage();
        
    	super.renderAnnotation(annotationData, renderEnvironment);
    }
    
    private void loadImage()
    	throws IOException
    {
    	//get the file name of the referenced image
    	String fileName = _imageData.getFileName();
    	
    	// If constructing the image throws an IOException, it propagates out of the public
    	// renderAnnotation before the base class is reached.
    	_image = new AtalaImage(fileName);
    }
    
    @Override
    protected void renderShadow()
    {
    	// The method returns without drawing if either the shadow fill or the shadow offset is
    	// null.
    	try
        {
	        //check if there is a shadow fill color at all
	    	if (_imageData.getShadow() == null)
	    		return;
	    	
	    	if (_imageData.getShadowOffset() == null)
	    		return;
        }
        catch (ClassCastException cce)
        {
        	throw cce;
        }
 
    	// The shadow starts at the location plus the offset, so a location of (50, 60) with an
    	// offset of (5, 5) puts it at (55, 65). Its size comes from the annotation's width and
    	// height, not from the image.
    	drawFill(new Rectangle2D.Double(_imageData.getLocation().x + _imageData.getShadowOffset().x,
				_imageData.getLocation().y + _imageData.getShadowOffset().y,
				_imageData.getWidth(),
				_imageData.getHeight()), _imageData.getShadow());
    }

    /**
     * The image is drawn at its location truncated to whole pixels, so (12.8, 7.2) becomes (12,
     * 7).
     */
    @Override
    protected void renderAnnotation() throws IOException
    {
    	//render the image
    	drawImage(_image.toBufferedImage(), (int) _imageData.getLocation().getX(), (int) _imageData.getLocation().getY());
    }
    
    @Override
    protected int[] getAnnotationClrs()
    {
    	try
        {
			// Returns one index chosen only by the loaded image's pixel format. Both grayscale
			// depths share one value, and the 4-bit and 8-bit indexed formats share another. Every
			// format not listed falls to the default.
			switch (_image.getPixelFormat())
	    	{
	    		case PIXEL_1BPP_INDEXED:
	    			return new int[] {12};
	    			
	    		case PIXEL_8BPP_GRAYSCALE:
	    		case PIXEL_16BPP_GRAYSCALE:
	    			return new int[] {10};
	    			
	    		case PIXEL_4BPP_INDEXED:
	    		case PIXEL_8BPP_INDEXED:
	    			return new int[] {5};
	    				
	    		default:
	    			return new int[] {6};
	    	}
        }
        catch (ClassCastException cce)
        {
        	throw cce;
        }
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
    				key = 7;
    				break;
    			case 1:
    				key = 87;
    				break;
    			case 2:
    				key = 98;
    				break;
    			case 3:
    				key = 39;
    				break;
    			default:
    				key = 127;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// This is set once at class initialisation and interned, then used as the message for
    	// wrong-typed data.
    	EXCEPTION_MESSAGE = new String(chars).intern();
    }

}
