package com.ixleza.imaging;

import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

public final class PixelFormatUtilities {

	private static int colorFlag;
	private static int grayFlag;
	private static int multiByteFlag;
	private static int alphaFlag;
	private static int colorMappedFlag;
		
	/**
	 * Cached information about each supported pixel format.
	 */
	private static HashMap<PixelFormat, PixelFormatInfo> formatInfoByFormat;

	// static initializer for PixelFormatUtilities caches information
	// about pixel format instances.
	static {
		// The flags are distinct powers of two, so a format's flags combine with | and are tested
		// with &.
		colorFlag = 1;
		grayFlag = 2;
		multiByteFlag = 4;
		alphaFlag = 8;
		colorMappedFlag = 16;
		
		// Every PixelFormat constant has an entry, and a new constant must be added here or every
		// query on it throws.
		formatInfoByFormat = new HashMap<PixelFormat, PixelFormatInfo>();
		formatInfoByFormat.put(PixelFormat.PIXEL_1BPP_INDEXED,
				new PixelFormatInfo(1, 1, 1, colorMappedFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_4BPP_INDEXED,
				new PixelFormatInfo(4, 1, 4, colorMappedFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_8BPP_INDEXED,
				new PixelFormatInfo(8, 1, 8, colorMappedFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_8BPP_GRAYSCALE,
				new PixelFormatInfo(8, 1, 8, grayFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_24BPP_BGR,
				new PixelFormatInfo(24, 3, 8, colorFlag));
		// This format has thirty-two bits but three channels, so one byte per pixel carries no
		// channel.
		formatInfoByFormat.put(PixelFormat.PIXEL_32BPP_BGR,
				new PixelFormatInfo(32, 3, 8, colorFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_32BPP_BGRA,
				new PixelFormatInfo(32, 4, 8, colorFlag | alphaFlag));
		// CMYK carries the colour flag as well, and only isRGBColor sets it apart.
		formatInfoByFormat.put(PixelFormat.PIXEL_32BPP_CMYK,
				new PixelFormatInfo(32, 4, 8, colorFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_16BPP_GRAYSCALE,
				new PixelFormatInfo(16, 1, 16, grayFlag | multiByteFlag));
		// Both channels are 8 bits, so this format is not flagged multi-byte.
		formatInfoByFormat.put(PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA,
				new PixelFormatInfo(16, 2, 8, grayFlag | alphaFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_48BPP_BGR,
				new PixelFormatInfo(48, 3, 16, colorFlag | multiByteFlag));
		formatInfoByFormat.put(PixelFormat.PIXEL_64BPP_BGRA,
				new PixelFormatInfo(64, 4, 16, colorFlag | alphaFlag | multiByteFlag));

	} 
    
	private static PixelFormatInfo getInfo(PixelFormat fmt) {
	    PixelFormatInfo result = formatInfoByFormat.get(fmt);
		// This is also reached for a null format, because HashMap.get returns null for it.
		if (result == null)
            throw new IllegalArgumentException();
		return result;
	}

	/**
	 * Checks a pixel format to determine if it supports the color space.
	 * @param fmt Format to check.
	 * @return true  if the format supports color, otherwise false.
	 */
	public static boolean isColor(PixelFormat fmt) {
		// False for the indexed formats, which carry only the colour-mapped flag.
		return (getInfo(fmt).Flags & colorFlag) != 0;
	}

	/**
	 * Checks a pixel format to determine if it supports the gray space.
	 * @param fmt Format to check.
	 * @return true if the format supports gray, otherwise false.
	 */
	public static boolean isGray(PixelFormat fmt) {
		// True only for the 8-bit grayscale, 16-bit grayscale and 16-bit grayscale-with-alpha
		// formats.
		return (getInfo(fmt).Flags & grayFlag) != 0;
	}

	/**
	 * Checks a pixel format to determine if it is color mapped (i.e. indexed color).
	 * @param fmt Format to check.
	 * @return true if the format is color mapped, otherwise false.
	 */
	public static boolean isColorMapped(PixelFormat fmt) {
		return (getInfo(fmt).Flags & colorMappedFlag) != 0;
	}

	/**
	 * Checks a pixel format to determine if it uses more than 8 bits per channel
	 * @param fmt Format to check.
	 * @return true if the format uses multiple-byte channels
	 */
	public static boolean isMultiByte(PixelFormat fmt) {
		return (getInfo(fmt).Flags & multiByteFlag) != 0;
	}

	/**
	 * Checks a pixel format to determine if it supports alpha
	 * @param fmt Format to check.
	 * @return true if the format supports alpha, otherwise false.
	 */
	public static boolean hasAlpha(PixelFormat fmt) {
		return (getInfo(fmt).Flags & alphaFlag) != 0;
	}

	/**
	 * Checks a pixel format to determine if it is continuous (i.e. Not indexed)
	 * @param fmt Format to check.
	 * @return true if the format is continuous, otherwise false.
	 */
	public static boolean isContinuous(PixelFormat fmt) {
		// True for every format without the colour-mapped flag, the gray formats included.
		return !isColorMapped(fmt);
	}

	/**
	 * Checks a pixel format to determine if it is disregard for the the bit ordering of packed component parts.
	 * @param fmt Format to check.
	 * @return True if the format is one of the RGB family, otherwise false.
	 */
	public static boolean isRGBColor(PixelFormat fmt) {
		// Only the direct BGR formats pass: indexed and gray formats fail the first two tests, and
		// CMYK fails the last.
		if (!isColor(fmt))
			return false;
		if (!isContinuous(fmt))
			return false;
		if (fmt == PixelFormat.PIXEL_32BPP_CMYK)
			return false;
		return true;
	}

	/**
	 * Bits per Pixel. If the PixelFormat is a grayscale or indexed color mapped format this value will
	 * equal the number of bits per pixel. If the pixel format is a multichannel PixelFormat this value is
	 * the sum of the binary size of each channel.
	 * 
	 * @see #bitsPerChannel(PixelFormat)
	 * @see #channelsPerPixel(PixelFormat) 
	 * @param fmt  Format to check.
	 * @return Number of bits per pixel.
	 */
	public static int bitsPerPixel(PixelFormat fmt) {
		return getInfo(fmt).BitsPerPixel;
	}

	/**
	 * Channels per Pixel. Channels refers to logical storage elements of the pixel. For grayscale
	 * 1 value is assumed. For indexed color 1 is used to reference the index. For RGB color three values
	 * are assumed regardless of whether or not packing occurs. If alpha is present this is added to the final count.
	 *
	 * @see #bitsPerChannel(PixelFormat)
	 * @param fmt  Format to check.
	 * @return Number of Channels per pixel.
	 */
	public static int channelsPerPixel(PixelFormat fmt) {
		return getInfo(fmt).ChannelsPerPixel;
	}

	/**
	 * Bits per channel. This may be less than or equal to the number of bits per pixel.
	 * For instance 24bpp RGB has 3 channels that are 8 bits per channel.
	 * @param fmt  Format to check.
	 * @return Number of bits per Channel.
	 */
	public static int bitsPerChannel(PixelFormat fmt) {
		return getInfo(fmt).BitsPerChannel;
	}
	
 	@AtalaInternal  
 	public static int paddedRowWidth(int bitsPerPixel, int width, int n) {
 		// n is the row alignment in bytes and must not be zero.
 		if (n == 0)
 			throw new IllegalArgumentException(messages[13]);
 		// row bits rounded up to a multiple of n bytes
 		int boundaryBits = 8 * n;
 		// Rounds the row's bits up to whole n-byte units; e.g. width 5 at 24 bits is 120 bits, so
 		// with n = 4 the row takes 16 bytes, and width 10 at 1 bit takes 4.
 		return ((width * bitsPerPixel + (boundaryBits - 1)) / boundaryBits * n);
 	}

 	public static int rowStride(PixelFormat fmt, int width) {
 		// Rows are aligned to four bytes.
 		return paddedRowWidth(bitsPerPixel(fmt), width, 4);
 	}

 	public static int rowStride(int bitsPerPixel, int width) {
 		return paddedRowWidth(bitsPerPixel, width, 4);
 	}
 	
	/**
	 * The size in bytes of an image stored in the pixel format 'fmt' of  a given 'width' and 'height'.
	 * @param fmt Format to check.
	 * @param width Width of the image in pixels.
	 * @param height Height of the image in pixels.
	 * @return Number of bytes required.
	 */
	public static int imageSize(PixelFormat fmt, int width, int height) {
 		// Every row, the last one included, counts its padding.
 		return rowStride(fmt, width) * height;
   }
	
 	@AtalaInternal  
 	public static PixelFormat pixelFormatFromBitsPerPixel(int bitsPerPixel) {
 		// 8 maps to indexed rather than grayscale, and 32 maps to BGR rather than BGRA or CMYK;
 		// other counts such as 16 or 48 throw.
 		switch (bitsPerPixel) {
 		case 1:
 			return PixelFormat.PIXEL_1BPP_INDEXED;
 		case 4:
 			return PixelFormat.PIXEL_4BPP_INDEXED;
 		case 8:
 			return PixelFormat.PIXEL_8BPP_INDEXED;
 		case 24:
 			return PixelFormat.PIXEL_24BPP_BGR;
 		case 32:
 			return PixelFormat.PIXEL_32BPP_BGR;
 		default:
 			throw new IllegalArgumentException();
 		}
 	}

 	@AtalaInternal  
 	public static final String getFriendlyName(PixelFormat fmt) {
 		// A null format throws NullPointerException at the switch. The indices into messages
 		// follow no enum order, so they must be kept in step with the static block.
 		switch(fmt) {
			case PIXEL_1BPP_INDEXED:
				return messages[5];
			case PIXEL_4BPP_INDEXED:
				return messages[2];
			case PIXEL_8BPP_INDEXED:
				return messages[7];
			case PIXEL_8BPP_GRAYSCALE:
				return messages[4];
			case PIXEL_16BPP_GRAYSCALE:
				return messages[8];
			case PIXEL_16BPP_GRAYSCALE_ALPHA:
				return messages[12];
			case PIXEL_24BPP_BGR:
				return messages[10];
			case PIXEL_32BPP_BGR:
				return messages[11];
			case PIXEL_32BPP_BGRA:
				return messages[0];
			case PIXEL_32BPP_CMYK:
				return messages[1];
			case PIXEL_48BPP_BGR:
				return messages[9];
			case PIXEL_64BPP_BGRA:
				return messages[3];
 		}
 		// Reached only for a constant that has no case above.
 		throw new IllegalArgumentException(messages[6]);
 	}
 	

    private static final String[] messages;
    static
    {
    	// Runs at class load, before any method here can read messages.
    	final char[] cArr = "".toCharArray();

    	int g, i;
    	// xor each character with a repeating five-value key
    	i = 0;
    	while (i < cArr.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr[i] ^= g;
    		i++;
    	}

    	String returnStr = new String(cArr).intern();

    	// Fourteen slots hold twelve friendly names, the paddedRowWidth error at 13 and the
    	// getFriendlyName error at 6. They are filled out of index order, each built with the same
    	// five-value key.
    	messages = new String[14];
    	messages[13] = returnStr;

    	final char[] cArr2 = "".toCharArray();

    	i = 0;
    	while (i < cArr2.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr2[i] ^= g;
    		i++;
    	}

    	String returnStr2 = new String(cArr2).intern();

    	// Slot 1 holds the name for PIXEL_32BPP_CMYK.
    	messages[1] = returnStr2;

    	final char[] cArr3 = "".toCharArray();

    	i = 0;
    	while (i < cArr3.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr3[i] ^= g;
    		i++;
    	}

    	String returnStr3 = new String(cArr3).intern();

    	// Slot 6 holds the error for a format with no friendly name.
    	messages[6] = returnStr3;

    	final char[] cArr4 = "".toCharArray();

    	i = 0;
    	while (i < cArr4.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr4[i] ^= g;
    		i++;
    	}

    	String returnStr4 = new String(cArr4).intern();

    	// Slot 8 holds the name for PIXEL_16BPP_GRAYSCALE.
    	messages[8] = returnStr4;

    	final char[] cArr5 = "".toCharArray();

    	i = 0;
    	while (i < cArr5.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr5[i] ^= g;
    		i++;
    	}

    	String returnStr5 = new String(cArr5).intern();

    	// Slot 12 holds the name for PIXEL_16BPP_GRAYSCALE_ALPHA.
    	messages[12] = returnStr5;

    	final char[] cArr7 = "".toCharArray();

    	i = 0;
    	while (i < cArr7.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr7[i] ^= g;
    		i++;
    	}

    	String returnStr7 = new String(cArr7).intern();

    	// Slot 2 holds the name for PIXEL_4BPP_INDEXED.
    	messages[2] = returnStr7;

    	final char[] cArr8 = "".toCharArray();

    	i = 0;
    	while (i < cArr8.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr8[i] ^= g;
    		i++;
    	}

    	String returnStr8 = new String(cArr8).intern();

    	// Slot 9 holds the name for PIXEL_48BPP_BGR.
    	messages[9] = returnStr8;

    	final char[] cArr9 = "".toCharArray();

    	i = 0;
    	while (i < cArr9.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr9[i] ^= g;
    		i++;
    	}

    	String returnStr9 = new String(cArr9).intern();

    	// Slot 0 holds the name for PIXEL_32BPP_BGRA.
    	messages[0] = returnStr9;

    	final char[] cArr10 = "".toCharArray();

    	i = 0;
    	while (i < cArr10.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr10[i] ^= g;
    		i++;
    	}

    	String returnStr10 = new String(cArr10).intern();

    	// Slot 10 holds the name for PIXEL_24BPP_BGR.
    	messages[10] = returnStr10;

    	final char[] cArr11 = "".toCharArray();

    	i = 0;
    	while (i < cArr11.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr11[i] ^= g;
    		i++;
    	}

    	String returnStr11 = new String(cArr11).intern();

    	// Slot 7 holds the name for PIXEL_8BPP_INDEXED.
    	messages[7] = returnStr11;

    	final char[] cArr12 = "".toCharArray();

    	i = 0;
    	while (i < cArr12.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr12[i] ^= g;
    		i++;
    	}

    	String returnStr12 = new String(cArr12).intern();

    	// Slot 4 holds the name for PIXEL_8BPP_GRAYSCALE.
    	messages[4] = returnStr12;

    	final char[] cArr13 = "".toCharArray();

    	i = 0;
    	while (i < cArr13.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr13[i] ^= g;
    		i++;
    	}

    	String returnStr13 = new String(cArr13).intern();

    	// Slot 11 holds the name for PIXEL_32BPP_BGR.
    	messages[11] = returnStr13;

    	final char[] cArr14 = "".toCharArray();

    	i = 0;
    	while (i < cArr14.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr14[i] ^= g;
    		i++;
    	}

    	String returnStr14 = new String(cArr14).intern();

    	// Slot 5 holds the name for PIXEL_1BPP_INDEXED.
    	messages[5] = returnStr14;

    	final char[] cArr15 = "".toCharArray();

    	i = 0;
    	while (i < cArr15.length)
    	{
    		switch(i % 5)
    		{	
    		case 0: 
    			g = 0x5E;
    			break;
    		case 1: 
    			g = 0x12;
    			break;
    		case 2: 
    			g = 0x39;
    			break;
    		case 3: 
    			g = 0x5D;
    			break;
    		case 4:
    		default: 
    			g = 0x7C;
    			break;
    		}

    		cArr15[i] ^= g;
    		i++;
    	}

    	String returnStr15 = new String(cArr15).intern();

    	// Slot 3 holds the name for PIXEL_64BPP_BGRA.
    	messages[3] = returnStr15;
}
}
