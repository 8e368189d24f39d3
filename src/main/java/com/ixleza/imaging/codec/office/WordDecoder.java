/*
 * Routes word-processing input into the PDF decoding path. Each read or query exports the whole
 * stream with WordPdfExporter and passes the result to the inherited PdfDecoder method.
 * isValidFormat accepts five kinds of input, tried in a fixed order through OfficeFormatDetector.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.office.interop.word.WordPdfExporter;
import com.ixleza.imaging.codec.pdf.PdfDecoder;

import java.io.IOException;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.stream.ImageInputStream;

final class WordDecoder extends PdfDecoder
{
	private WordPdfExporter wordExporter;
	/**
	 * Index 0 is parsed as the OASIS MIME type, 1 is the zip entry name, 2 is the XML root
	 * namespace, and 3 is the message used when MIME parsing fails.
	 */
	private static final String[] STRINGS = {
		decode("Ue\030\023\037Wt\034\026\031Z:\036\021\022\032z\011\014\037G;\007\017\023Zq\007\034\003Yp\006\013X@p\020\013"),
		decode("Cz\032\033YPz\013\012\033Q{\034Q\016Yy"),
		decode("cz\032\033Xpz\013\012\033Q{\034"),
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
					mask = 52;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 104;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 118;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}
	
	public WordDecoder(String appPath)
	{
		this.wordExporter = new WordPdfExporter(appPath);
	}
	
	public boolean isValidFormat(ImageInputStream stream) throws IOException
	{
		final MimeType oasisType;

		try
		{
			// Built on each call. A parse failure is wrapped in an IOException instead of being
			// reported as a non-match.
			oasisType = new MimeType(STRINGS[0]);
		}
		catch (MimeTypeParseException e)
		{
			throw new IOException(STRINGS[3], e);
		}

		// The checks short-circuit at the first match, and each detector rewinds to offset zero so
		// the next one starts at the beginning. The int literal selects the four-byte legacy
		// comparison.
		return	OfficeFormatDetector.isOfficeOpenXml(stream, STRINGS[1]) ||
				OfficeFormatDetector.isLegacySubtype(stream, -324681472) ||
				OfficeFormatDetector.isOfficeXml(stream, STRINGS[2]) ||
				OfficeFormatDetector.isRtf(stream) ||
				OfficeFormatDetector.isOasisContentType(stream, oasisType);
	}
	
	@Override
	public AtalaImage read(ImageInputStream stream, ProgressEventHandler events) throws IOException
	{
		// Frame zero is read when no frame is given, and each call runs a new export.
		return super.read(this.wordExporter.exportToPdf(stream), 0, events);
	}
	
	@Override
	public int getFrameCount(ImageInputStream stream) throws IOException
	{
		return super.getFrameCount(this.wordExporter.exportToPdf(stream));
	}
	
	@Override
	public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException
	{
		return super.getImageInfo(this.wordExporter.exportToPdf(stream), frame);
	}	
	
	@Override
	public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler events) throws IOException
	{
		return super.read(this.wordExporter.exportToPdf(stream), frame, events);
	}
}
