/*
 * Front decoder for office documents that picks a WordDecoder or an ExcelDecoder for each stream
 * and forwards the call to it. Detection runs again on every call. selectDecoder tests the Word
 * formats first, so a stream that both decoders would accept goes to Word, and it throws
 * CodecException when neither matches. The detectors rewind to offset zero, so the chosen decoder
 * sees the whole stream. Resolution is pushed to both inner decoders so they render at the same
 * value.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.products.office.JoltOfficeProduct;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public class OfficeAdapterDecoder extends MultiFramedImageDecoder
{
	private static final int DEFAULT_RESOLUTION = 96;
	private final WordDecoder wordDecoder;
	private final ExcelDecoder excelDecoder;
	private static final String[] MESSAGES = {
		decode(""),
		decode("")
	};
	
	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int mask;

			switch (i % 5)
			{
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 40;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}
	
	public OfficeAdapterDecoder(String appPath)
	{
		// The license is checked before either inner decoder or its exporter is created.
		JoltOfficeProduct.checkLicense();

		wordDecoder = new WordDecoder(appPath);
		excelDecoder = new ExcelDecoder(appPath);
		// Starts both decoders at 96, so getResolution, which reads only the Word decoder, also
		// matches the Excel one.
		setResolution(DEFAULT_RESOLUTION);
	}
	
	private PdfDecoder selectDecoder(ImageInputStream stream) throws IOException
	{
		try
		{
			if (wordDecoder.isValidFormat(stream))
				return this.wordDecoder;
		}
		catch (IOException e)
		{
			throw e;
		}

		try
		{
			if (excelDecoder.isValidFormat(stream))
				return this.excelDecoder;
		}
		catch (IOException e)
		{
			throw e;
		}

		throw new CodecException(MESSAGES[0]);
	}
	
	public int getResolution()
	{
		return this.wordDecoder.getResolution();
	}

	public void setResolution(int value)
	{
		// Both decoders must receive every change, because getResolution reports only the Word
		// value.
		this.wordDecoder.setResolution(value);
		this.excelDecoder.setResolution(value);
	}

	@Override
	public int getFrameCount(ImageInputStream stream) throws IOException
	{
		return selectDecoder(stream).getFrameCount(stream);
	}

	@Override
	public boolean isValidFormat(ImageInputStream stream) throws IOException
	{
		try
		{
			// Uses the same Word-then-Excel order as selectDecoder and stops at the first match.
			return	this.wordDecoder.isValidFormat(stream) ||
					this.excelDecoder.isValidFormat(stream);
		}
		catch (IOException e)
		{
			throw e;
		}
	}

	@Override
	public ImageInfo getImageInfo(ImageInputStream stream) throws IOException
	{
		// The overloads without a frame argument use frame zero, here and in read.
		return getImageInfo(stream, 0);
	}
	
	@Override
	public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException
	{
		PdfDecoder decoder = selectDecoder(stream);
		
		ImageInfo info = decoder.getImageInfo(stream, frame);
		
		// A reference comparison identifies which inner decoder was chosen, and the result is
		// wrapped with the matching application type.
		if (decoder == this.wordDecoder)
			return new OfficeImageInfo(info, OfficeApplicationType.WORD);
		else if (decoder == this.excelDecoder)
			return new OfficeImageInfo(info, OfficeApplicationType.EXCEL);
		else
			throw new CodecException(MESSAGES[1]);
	}

	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler events) throws IOException
	{
		return read(stream, 0, events);
	}
	
	@Override
	public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler events) throws IOException
	{
		return selectDecoder(stream).read(stream, frame, events);
	}
}
