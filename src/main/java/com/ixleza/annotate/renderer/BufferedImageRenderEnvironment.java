package com.ixleza.annotate.renderer;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.ResolutionUnit;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A render environment that is constructed from an existing BufferedImage.
 * This allows one to draw onto the image underlying the
 * BufferedImage and have the changes reflected in the BufferedImage itself.
 */
public class BufferedImageRenderEnvironment implements RenderEnvironment {
    /**
     * Initializes an instance of the BufferedImageRenderEnvironment class.
     * @param image  The BufferedImage to which changes will be rendered. Must not be null.
     */
    public BufferedImageRenderEnvironment(BufferedImage image) {
        if ( image == null )
            throw new IllegalArgumentException(STRINGS[1]);
        this.image = image;
        this.graphics = (Graphics2D) image.getGraphics();
        this.width = image.getWidth();
        this.height = image.getHeight();
        // we're not going to bother with real resolution, we'll assume
        // 96 DPI
        this.resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
    }
    
    /**
     * @see #getImage()
     */
    private BufferedImage image;
    /**
     * @see #getWidth()
     */
    private int width;
    /**
     * @see #getHeight() 
     */
    private int height;
    /**
     * @see #getResolution()
     */
    private Dpi resolution;
    /**
     * @see #getGraphics()
     */
    private Graphics2D graphics;
    
    /**
     * Gets the Graphics2D instance that draws on the underlying image.
     */
    @Override
    public Graphics2D getGraphics() {
        return this.graphics;
    }

    /**
     * The width of the underlying image.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * The height of the underlying image.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * The resolution of the underlying image. Always assumed to be 96 DPI.
     */
    @Override
    public Dpi getResolution() {
        return this.resolution;
    }
    
    public BufferedImage getImage() {
        return this.image;
    }
    
    private final static String STRINGS[];
    static{
    	// decode the string table
    	String strings[] = new String[2];
    	final char key[][] = {
    			"".toCharArray(),
    			"".toCharArray()
    	};
    		for(int i=0;i<key.length;i++){
    			for(int j=0;j<key[i].length;j++){
    				switch(j%5){
    				case 0:
    					key[i][j] ^= 126;
    					break;
    				case 1:
    					key[i][j] ^= 78;
    					break;
    				case 2:
    					key[i][j] ^= 53;
    					break;
    				case 3:
    					key[i][j] ^= 49;
    					break;
    				default:
    					key[i][j]^=68;
    					break;
    				}
    			}
    			strings[i] = new String(key[i]).intern();
    		}

    		STRINGS = strings;
    }

    @Override
    public int getRenderColorSpace() {
        if (image != null)
            return image.getType();
        else 
            throw new NullPointerException(STRINGS[0]);
    }

    @Override
    public void setRenderColorSpace(int colorSpace) {
        BufferedImage tmp = new BufferedImage(this.getWidth(), this.getHeight(), colorSpace);
        tmp.getGraphics().drawImage(this.image, 0, 0, null);
        this.image = tmp;
        this.graphics = (Graphics2D) tmp.getGraphics();
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
    }
}
