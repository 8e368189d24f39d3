package com.ixleza.imaging;

import com.ixleza.imaging.colormanagement.ColorProfile;

/**
 * PixelFormatChanger is an abstract class used to implement functionality for
 * changing the pixel format of an image. All classes that
 * perform functions changing pixel formats should inherit from this and
 * implement the specific parts of the logic.
 */

public abstract class PixelFormatChanger {
	/**
	 * Changes the pixel format for the input image. Providing a {@link ColorProfile ColorProfile}
	 * range can be used to adjust how colors are converted.
	 * @param input The source image
	 * @param pixFmt The Pixel format to change to. 
	 * @param range Optional ColorProfile used when converting the image format.
	 * @return A new image with the new pixel format.
	 */
	protected abstract AtalaImage lowLevelChangePixelFormat(AtalaImage input, PixelFormat pixFmt, ColorProfile range); 
	
	/**
	 * Changes the pixel format for the input image. Providing a {@link ColorProfile ColorProfile}
	 * range can be used to adjust how colors are converted.
	 * @param input The source image
	 * @param pixFmt The Pixel format to change to. 
	 * @param range Optional ColorProfile used when converting the image format.
	 * @return A new image with the new pixel format.
	 */
	public final AtalaImage changePixelFormat(AtalaImage input, PixelFormat pixFmt, ColorProfile range) {
		
		// These checks and the resolution copy run for every subclass, since this method is final.
		if( input == null)
		{
			throw new IllegalArgumentException(messages[0] + pixFmt.toString());
		}
		
		// Converting to the same format is refused rather than handing back the input.
		if( pixFmt == input.getPixelFormat() ){
			throw new IncompatiblePixelFormatException(messages[2]);
		}
		
		AtalaImage output = null; 
		output = lowLevelChangePixelFormat( input, pixFmt, range);

		// A subclass that returns null is reported as a NullPointerException naming both formats.
		if( output == null )
		{
			throw new NullPointerException(messages[1] + pixFmt.toString() + input.getPixelFormat().toString());
		}
		
		// The output always gets a new Dpi holding the input's values, which replaces any
		// resolution the subclass set and does not share the input's object.
		Dpi dpi = input.getResolution();					
		output.setResolution( new Dpi(dpi.getX(), dpi.getY(), dpi.getUnits()) );
		
		return output;
	}
    private static final String[] messages;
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
    			g = 0x2D;
    			break;
    		case 1: 
    			g = 0x01;
    			break;
    		case 2: 
    			g = 0x67;
    			break;
    		case 3: 
    			g = 0x7D;
    			break;
    		case 4:
    		default: 
    			g = 0x0C;
    			break;
    		}

    		cArr[i] ^= g;
    		i++;
    	}

    	String returnStr = new String(cArr).intern();

    	// Three messages: slot 0 for a null input, slot 1 for a null result and slot 2 for a
    	// same-format request.
    	messages = new String[3];
    	messages[0] = returnStr;

    	final char[] cArr2 = "".toCharArray();

    	i = 0;
    	while (i < cArr2.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x2D;
    			break;
    		case 1: 
    			g = 0x01;
    			break;
    		case 2: 
    			g = 0x67;
    			break;
    		case 3: 
    			g = 0x7D;
    			break;
    		case 4:
    		default: 
    			g = 0x0C;
    			break;
    		}

    		cArr2[i] ^= g;
    		i++;
    	}

    	String returnStr2 = new String(cArr2).intern();

    	messages[1] = returnStr2;

    	final char[] cArr3 = "".toCharArray();

    	i = 0;
    	while (i < cArr3.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x2D;
    			break;
    		case 1: 
    			g = 0x01;
    			break;
    		case 2: 
    			g = 0x67;
    			break;
    		case 3: 
    			g = 0x7D;
    			break;
    		case 4:
    		default: 
    			g = 0x0C;
    			break;
    		}

    		cArr3[i] ^= g;
    		i++;
    	}

    	String returnStr3 = new String(cArr3).intern();

    	messages[2] = returnStr3;
}
}
