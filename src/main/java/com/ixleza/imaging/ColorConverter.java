package com.ixleza.imaging;

class ColorConverter
{
	/**
	 * Extracts one 8-bit channel from a packed color and scales it to 0-65535.
	 * @param color A packed 8-bits-per-channel color
	 * @param mask Mask selecting the channel bits
	 * @param bitOffset Shift that moves the channel into the low byte
	 * @return The scaled channel value
	 */
	private static int scaleChannel(int color, int mask, int bitOffset)
	{
		// 255 maps to the full scale of 65535, and other values scale by about 257 per step.
		int c = (color & mask) >>> bitOffset;
		if(c == 255)
			return 65535;
		return (int) (65535 * (c / 255f));
	}
	
	/**
	 * Converts a 2 byte value to 1 byte 
	 * @param value -- value to convert  
	 * @return converted value
	 */
	public static byte twoByteValueToColorValue(short value)
	{
		// The short is read as unsigned 0 to 65535, and a byte result of 128 to 255 comes back as
		// a negative value.
		int i = value & 0xffff;
		return (byte)(255 * (i / 65535f));
	}
	
	/**
	 * Returns a boolean for the value at the bitIndex location in the pixel.
	 * @param pixel -- value to examine
	 * @param bitIndex -- location in bit
	 * @return boolean of bit status
	 */
	public static boolean getBit(int pixel, int bitIndex)
	{		
		// Bit 0 is the least significant, and Java uses only the low five bits of bitIndex.
		return (( (pixel >> bitIndex)) & 1) == 1;
	}

	public static void colorTo2ByteValues(int color, short[] out)
	{
		// Output follows B, G, R(, A) order, with blue in out[0] and red in out[2]; values above
		// 32767 wrap negative in the short, and alpha is written only when out has four slots.
		out[2] = (short) scaleChannel(color, 0xff00ff, 16);
		out[1] = (short) scaleChannel(color, 0xff00, 8);
		out[0] = (short) scaleChannel(color, 0xff, 0);
		if(out.length == 4)
			out[3] = (short) scaleChannel(color, 0xff000000, 24);
	}

	public static int colorToGrayscale(Color color) {
		return new Palette(PaletteType.GRAYSCALE).getClosestPaletteIndex(color);
	}
	
	public static short colorTo2ByteGrayscale(Color color)
	{
		// White returns the full scale directly.
		if(color.getR() == 255 && color.getG() == 255 && color.getB() == 255)
			return (short) 0xFFFF;
		
		// TODO: make this smarter
		int index = new Palette(PaletteType.GRAYSCALE).getClosestPaletteIndex(color);
		return (short) (index / 255f * 65535);
	}
	
	public static int colorToRGB(Color color)
	{
		// R sits in the low byte and B in bits 16 to 23.
		return color.getR() | (color.getG() << 8) | (color.getB() << 16);
	}

	public static int colorToBGR(Color color)
	{
		return color.getB() | (color.getG() << 8) | (color.getR() << 16);
	}

	public static int colorToRGBA(Color color)
	{
		return color.getR() | (color.getG() << 8) | (color.getB() << 16) | (color.getA() << 24);
	}

	public static int colorToBGRA(Color color)
	{
		return color.getB() | (color.getG() << 8) | (color.getR() << 16) | (color.getA() << 24);
	}
	
	public static Color colorRgbToCmyk(Color color, Object data)
	{		
		// Any non-null data is rejected.
		if(data != null)
			throw new IllegalArgumentException(errorMessage);
		
		int r = color.getR();
		int g = color.getG();
		int b = color.getB();
		
		// Black
		byte k = (byte)max(255 - ColorConverter.max(r,g,b), 0);
		
		// Cyan
		byte c = (byte)max(255 - r - k, 0);

		// Magenta
		byte m = (byte)max(255 - g - k, 0);
		
		// Yellow
		byte y = (byte)max(255 - b - k, 0);
					
		// The result carries C in the alpha slot, M in red, Y in green and K in blue; e.g. red
		// (255, 0, 0) gives K 0, C 0, M 255, Y 255. The constructor masks the negative bytes back
		// into 0 to 255.
		return new Color(c,m,y,k);		
	}

	/**
	 * Returns the largest of the given values, or 0 if none is positive.
	 */
	public static int max(int ...values) {
		int maxValue = 0;
		for (int i : values) {
			if (i>maxValue)
				maxValue=i;
		}
		return maxValue;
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
    			g = 0x77;
    			break;
    		case 1: 
    			g = 0x71;
    			break;
    		case 2: 
    			g = 0x6D;
    			break;
    		case 3: 
    			g = 0x3C;
    			break;
    		case 4:
    		default: 
    			g = 0x53;
    			break;
    		}

    		cArr[i] ^= g;
    		i++;
    	}

    	String returnStr = new String(cArr).intern();

    	errorMessage = returnStr;
}
}
