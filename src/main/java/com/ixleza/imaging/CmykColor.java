package com.ixleza.imaging;

/**
 * CmykColor represents a CMYK color value consisting of C, M, Y and K components.  Each 
 * component is represented by a byte and values can range from 0 to 255.  This  class 
 * can convert to and from RGB color values.
 */
public class CmykColor {
    /** The value of this Cmyk color. */
    private int cmykValue;

    /**
     * Constructs a CymColor from a packed integer as C = 0xFF000000, M = 0x00FF0000, Y = 0x0000FF00 and
     * K = 0x000000FF
     * @param cmykValue Packed CMYK value. 
     */
    public CmykColor(int cmykValue) {        
        // Any int is accepted here, since every packing is valid and each getter extracts its own
        // byte.
        this.cmykValue = cmykValue;   
    }
    
    /**
     * Construct a new CymColor using a value within the range of 0 to 255 for each parameter.
     * @param c Cyan
     * @param m Magenta
     * @param y Yellow
     * @param k Black
     */
    public CmykColor(int c, int m, int y, int k) {        
                
        // Each component must lie in 0 to 255, and any one out of range throws
        // IllegalArgumentException with the message built in the static block.
        if (  ( c < 0 || c > 255 ) || 
              ( m < 0 || m > 255 ) ||
              ( y < 0 || y > 255 ) ||
              ( k < 0 || k > 255 ) )
        {
        	throw new IllegalArgumentException(errorMessage);        	
        }
        
        // C takes the top byte, so a C of 128 or more makes the int negative; the getters shift
        // and then mask to recover it.
        this.cmykValue = (c & 0xFF) << 24 | (m & 0xFF) << 16 | (y & 0xFF) << 8 | (k & 0xFF);
    }
    
    /**
     * Construct a CymColor from an RGB color value.
     * @param color RGB Color to use. 
     */
    public CmykColor(Color color){
        
       // Inverts each channel and takes their common part as K; e.g. red (255, 0, 0) inverts to
       // (0, 255, 255), giving K 0 and then C 0, M 255, Y 255.
       int r = 255 -  color.getR();
       int g = 255 -  color.getG();
       int b = 255 -  color.getB();
        
       int k = Math.min(r, Math.min(g, b));       
       
       r -= k;
       g -= k;
       b -= k;
       
       // For pure black K is 255 and s is 0; 0 / 0.0 is NaN, which the int cast turns into 0, so
       // C, M and Y come out 0.
       double s = 255 - k;
       
       double a = (r / s) * 255;
       double bb = (g / s) * 255;
       double c = (b / s) * 255;
		
       cmykValue = (((int)a & 0xFF) << 24 | ((int)bb & 0xFF) << 16 | ((int)c & 0xFF)<< 8 | k & 0xFF);
    }
    
	/* (non-Javadoc)
	* @see java.lang.Object#equals(java.lang.Object)
	*/
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CmykColor)) return false;
        // Equal exactly when the packed values match, and hashCode returns that same int, which
        // keeps the two consistent.
        return ((CmykColor) o).cmykValue == this.cmykValue;
    }
    
	/* (non-Javadoc)
	* @see java.lang.Object#hashCode()
	*/
    @Override
    public int hashCode(){
        return cmykValue;
    }
    
    /**
     * Retrieves the Cyan component value.
     */
    public int getC(){
        return (cmykValue >> 24) & 0xFF;
    }
    /**
     * Retrieves the Magenta component value.
     */
    public int getM(){
        return (cmykValue >> 16) & 0xFF;
    }
    
    /**
     * Retrieves the Yellow component value.
     */
    public int getY(){
        return (cmykValue >> 8) & 0xFF;
    }
    
    /**
     * Retrieves the Key component value.
     */
    public int getK(){
        return cmykValue & 0xFF;
    }
    
    /**
     * Converts the CmykColor into an RGB color value.
     */
    public Color getRgb(){
        
        int k = getK();
        
        // This reverses the RGB constructor, so C 0, M 255, Y 255, K 0 gives (255, 0, 0); Math.min
        // caps the sum at 255 so no channel drops below 0.
        int r = 255 - Math.min(255, (int)(getC() / 255.0 * (255 - k) + k ));
        int g = 255 - Math.min(255, (int)(getM() / 255.0 * (255 - k) + k ));
        int b = 255 - Math.min(255, (int)(getY() / 255.0 * (255 - k) + k ));

        return new Color(r,g,b);
    }
    
    private static final String errorMessage;
    static
    {
    	final char[] cArr = "".toCharArray();

    	int g, i;
    	// xor each character with a repeating five-value key
    	i = 0;
    	while (i < cArr.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x55;
    			break;
    		case 1: 
    			g = 0x3A;
    			break;
    		case 2: 
    			g = 0x0F;
    			break;
    		case 3: 
    			g = 0x7A;
    			break;
    		case 4:
    		default: 
    			g = 0x1C;
    			break;
    		}

    		cArr[i] ^= g;
    		i++;
    	}

    	String returnStr = new String(cArr).intern();

    	errorMessage = returnStr;
    }

}
