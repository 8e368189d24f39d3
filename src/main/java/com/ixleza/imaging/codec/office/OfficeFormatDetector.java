/*
 * Static checks that sniff office document formats. Each one reads from where the stream stands
 * and seeks back to offset zero in a finally block, even when it throws, so callers can chain them
 * in any order on one stream. The checks look at a compound-document header plus a value at offset
 * 512, the name of an entry in a zip package, the root namespace reported by an XML content
 * handler, a leading RTF control word, and the text of a named entry in an OASIS package.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.products.AtalaInternal;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.imageio.stream.ImageInputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@AtalaInternal
public class OfficeFormatDetector
{
	/**
	 * Index 0 is the entry name to search for, index 1 is the Scanner delimiter, and index 2 is
	 * the message used when MIME parsing fails.
	 */
	private static final String[] STRINGS = {
		decode("RK\026:uFR\036"),
		decode("cc"),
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
					mask = 63;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 1;
					break;
			}

			chars[i] = (char)(chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	protected static boolean isLegacySubtype(ImageInputStream stream, long subtype) throws IOException
	{
		try
		{
			// Compound document signature, followed by the first sector at offset 512
			if (stream.readLong() == -3400479537158350111L)
			{
				stream.seek(512L);
				// readLong uses the stream's byte order, so subtype must be given in that same
				// order.
				return stream.readLong() == subtype;
			}
			return false;
		}
		finally
		{
			stream.seek(0);
		}
	}

	protected static boolean isLegacySubtype(ImageInputStream stream, int subtype) throws IOException
	{
		try
		{
			// Compound document signature, followed by the first sector at offset 512
			if (stream.readLong() == -3400479537158350111L)
			{
				stream.seek(512L);
				// Both sides are masked to unsigned 32 bits, so a negative int subtype such as
				// -324681472 compares equal to the same four bytes read back.
				return (((long)stream.readInt()) & 0x0FFFFFFFFl) == (((long)subtype)  & 0x0FFFFFFFFl);
			}
			return false;
		}
		finally
		{
			stream.seek(0);
		}
	}

	protected static boolean isOfficeOpenXml(ImageInputStream stream, String entryName) throws IOException
	{
		try
		{
			ZipInputStream zip = new ZipInputStream(new ImageInputStreamAdapter(stream));
			ZipEntry entry;

			// Returns on the first entry whose name exactly equals entryName. An archive without
			// that entry is walked to its end.
			while ((entry = zip.getNextEntry()) != null)
			{
				if (entry.getName().equals(entryName))
				{
					return true;
				}
			}

			return false;
		}
		finally
		{
			stream.seek(0);
		}
	}

	protected static Boolean isOfficeXml(ImageInputStream stream, String rootNamespace) throws IOException
	{
		try
		{
			XMLReader reader = XMLReaderFactory.createXMLReader();
			// Keep the parser from resolving external entities and DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			AtomicBoolean result = new AtomicBoolean();
			reader.setContentHandler(new OfficeXmlContentHandler(rootNamespace, result));
			reader.parse(new InputSource(new ImageInputStreamAdapter(stream)));
			// The content handler sets result while parsing. SAX and character-conversion failures
			// below count as no match, while other I/O errors propagate.
			return result.get();
		}
		catch (CharConversionException e)
		{
			return false;
		}
		catch (SAXException e)
		{
			return false;
		}
		finally
		{
			stream.seek(0);
		}
	}

	protected static Boolean isRtf(ImageInputStream stream) throws IOException
	{
		try
		{
			int b;

			while ((b = stream.read()) >= 0)
			{
				char ch = (char)b;
				
				// Every byte other than a backslash is skipped, including braces and whitespace.
				// The first backslash decides the result.
				if (ch == '{')
				{
					continue;
				}

				if (Character.isWhitespace(ch) || ch != '\\')
				{
					continue;
				}

				try
				{
					// If the stream ends within these three bytes, readByte throws instead of
					// returning false.
					return	stream.readByte() == 'r' &&
							stream.readByte() == 't' &&
							stream.readByte() == 'f';
				}
				catch (IOException e)
				{
					throw e;
				}
			}

			return false;
		}
		finally
		{
			stream.seek(0);
		}
	}

	protected static Boolean isOasisContentType(ImageInputStream stream, MimeType targetType) throws IOException
	{
		try
		{
			ZipInputStream zip = new ZipInputStream(new ImageInputStreamAdapter(stream));
			ZipEntry mimeEntry;

			do
			{
				if ((mimeEntry = zip.getNextEntry()) == null)
				{
					return false;
				}
			}
			while (!mimeEntry.getName().equals(STRINGS[0]));

			// End offset of the stored entry's bytes in the underlying stream, used to bound
			// StoredEntryStream.
			long entrySize = stream.getStreamPosition() + mimeEntry.getCompressedSize();
			InputStream mimeEntryStream;

			mimeEntryStream = (mimeEntry.getMethod() == ZipEntry.STORED) ?
				new StoredEntryStream(stream, entrySize, zip) :
				new InflaterInputStream(zip, new Inflater(), (int)mimeEntry.getCompressedSize());

			Scanner contentReader = new Scanner(mimeEntryStream).useDelimiter(STRINGS[1]);
			// Only the text before the first delimiter is matched against targetType. A parse
			// failure becomes an IOException.
			String rawType = contentReader.next();

			try
			{
				return targetType.match(rawType);
			}
			catch (MimeTypeParseException e)
			{
				throw new IOException(STRINGS[2], e);
			}
		}
		finally
		{
			stream.seek(0);
		}
	}
}
