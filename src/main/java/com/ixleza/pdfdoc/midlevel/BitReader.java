/*
 * Reads MSB-first bit fields from either an ImageInputStream or a PdfFilterStream, whichever
 * constructor was used, buffering whole bytes in an int accumulator. readPeek pulls bytes until
 * enough bits are buffered and returns the top bitCount of them without consuming any, readAdvance
 * discards them, and read does both in that order. Example: byte 0xB4 (10110100) with readPeek(3)
 * gives 5 (101); readAdvance(3) then leaves 0x14 (10100) with 5 bits available.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class BitReader {
	private ImageInputStream stream_;
	private PdfFilterStream source_;
	private int bitValue_;
	private int bitsAvailable_;
	private static final String errorMessage;
	
	public BitReader(ImageInputStream fragment)
	{
		this (fragment, null);
	}
	
	public BitReader(PdfFilterStream source)
	{
		this (null, source);
	}
	
	private BitReader(ImageInputStream fragment, PdfFilterStream source)
	{
		stream_ = fragment;
		source_ = source;
		bitValue_ = 0;
		bitsAvailable_ = 0;
	}
	
	private int pullByte() throws IOException
	{
		if (stream_ != null)
			return stream_.read();
		else
			return source_.pull();
	}
	
	public boolean readPeek(int bitCount, char[] value) throws IOException
	{
		value[0] = 0;
		while (bitsAvailable_ < bitCount)
		{
			int val2 = pullByte();
			// At end of data the method returns false with value[0] = 0, but bytes already pulled
			// stay buffered for the next call.
			if (val2 < 0)
				return false;
			bitValue_ = (bitValue_ << 8) | val2;
			bitsAvailable_ += 8;
		}
		// Bits above bitsAvailable_ are always zero, so the shift yields exactly bitCount bits;
		// the char cast keeps at most 16 of them.
		value[0] = (char) (bitValue_ >> (bitsAvailable_ - bitCount));
		return true;
	}
	
	public void readAdvance(int bitCount)
	{
		// Callers must peek first: advancing past the buffered bits throws PdfException.
		if (bitCount > bitsAvailable_)
			throw new PdfException(errorMessage);
		bitsAvailable_ -= bitCount;
		bitValue_ &= ((1 << bitsAvailable_) - 1);
	}

    public boolean read(int bitCount, char[] value) throws IOException 
    {
    	if (readPeek(bitCount, value))
    	{
    		readAdvance(bitCount);
    		return true;
    	}
    	return false;
    }

	static
	{
		// The message is stored XOR-masked with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int key;
			switch (pos % 5)
			{
			case 0:
				key = 91;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 125;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ key);
		}
		errorMessage = new String(chars).intern();
	}
}
