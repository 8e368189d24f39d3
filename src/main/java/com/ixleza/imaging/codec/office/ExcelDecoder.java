/*
 * Routes spreadsheet input into the PDF decoding path. Each query or read first hands the whole
 * stream to the ExcelPdfExporter, then passes the exported result to the inherited PdfDecoder
 * method with the same frame and progress arguments. isValidFormat accepts two kinds of input: a
 * compound document with a fixed value at offset 512, or a zip package holding a fixed entry name.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.office.interop.excel.ExcelPdfExporter;
import com.ixleza.imaging.codec.pdf.PdfDecoder;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

final class ExcelDecoder extends PdfDecoder
{
	/**
	 * Created once, from the application path, for each decoder. Each method below runs a fresh
	 * export, so asking for the frame count and then reading converts the document twice.
	 */
	private ExcelPdfExporter excelExporter;
	/**
	 * isOfficeOpenXml looks for a zip entry with this name to mark a package as this format.
	 */
	private final static String entryName = decode("\006|\006\005\023\014{K\035\023\025>Q\037\020");
	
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
					mask = 126;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 114;
					break;
				default:
					mask = 124;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}
	
	public ExcelDecoder(String appPath)
	{
		this.excelExporter = new ExcelPdfExporter(appPath);
	}
	
	public boolean isValidFormat(ImageInputStream stream) throws IOException
	{
		try
		{
			// The long literal selects the overload that compares all eight bytes at offset 512.
			// Both checks rewind the stream, so the second one also starts at offset zero.
			return	OfficeFormatDetector.isLegacySubtype(stream, 650787738341475584L) ||
					OfficeFormatDetector.isOfficeOpenXml(stream, entryName);
		}
		catch (IOException e)
		{
			throw e;
		}
	}
	
	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler events) throws IOException
	{
		return super.read(this.excelExporter.exportToPdf(stream), 0, events);
	}
	
	@Override
	public int getFrameCount(ImageInputStream stream) throws IOException
	{
		return super.getFrameCount(this.excelExporter.exportToPdf(stream));
	}
	
	@Override
	public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException
	{
		return super.getImageInfo(this.excelExporter.exportToPdf(stream), frame);
	}	
	
	@Override
	public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler events) throws IOException
	{
		return super.read(this.excelExporter.exportToPdf(stream), frame, events);
	}
}
