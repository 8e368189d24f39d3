package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * Embedded font program stream, read either from a file or from an image input stream.
 */
@AtalaInternal
public class EmbeddedStream extends PdfStream
{
	private int m_length1 = -1;
	private int m_length2 = -1;
	private int m_length3 = -1;
	// path of the file holding the stream data
	private String m_file;
	// source stream, also used to calc checksum
	private ImageInputStream m_stream;
	// used to verify the same thing is being added
	private int m_checksum;
	private PdfStream m_metadata = null;
	// masked error messages
	private static final String[] ERROR_MESSAGES = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	// reverses the XOR masking applied to the error messages
	private static String unmask(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 36;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// constructors
	public EmbeddedStream()	{ }
	
	/**
	 * Constructs an embedded stream from a file.
	 * 
	 * @param file path of the file
	 */
	public EmbeddedStream(String file)
	{
		super();
		m_file = file;
		File f = new File(file);
		setLength1((int)f.length());
	}
	/**
	 * Constructs an embedded stream from an ImageInputStream.
	 * 
	 * @param stream source stream
	 */
	public EmbeddedStream(ImageInputStream stream)
	{
		this(stream, false);
	}
	public EmbeddedStream(ImageInputStream stream, boolean compress)
	{
		super();
		m_stream = stream;
		// compute the checksum
		m_checksum = computeChecksum(stream);
		// set the length to the raw value
		try
		{
			setLength1((int)stream.length());
		}
		catch (IOException e)
		{
			PdfErrorHelper.exception(ERROR_MESSAGES[0], e);
		}
		if (compress)
		{
			if (getFilter() == null)
				setFilter(new PdfObjectList());
			getFilter().add(StreamFilter.FLATE_DECODE);
		}
	}
        
	private int computeChecksum(ImageInputStream stream)
	{
		int sum = 0;
		try
		{
			stream.seek(0);
			int b;
			while ((b = stream.read()) >=0)
			{
				sum += b;
			}
			return sum;
		}
		catch (IOException e)
		{
			PdfErrorHelper.exception(ERROR_MESSAGES[5], e);
		}
		finally
		{
			try
			{
				stream.seek(0);
			}
			catch (IOException e)
			{
				PdfErrorHelper.exception(ERROR_MESSAGES[2], e);
			}
		}
		return 0;
	}
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		EmbeddedStream other = ObjectCasts.as(o, EmbeddedStream.class);
		if (other == null)
			return false;
		boolean sameLengths = (m_length1 == other.m_length1) && (m_length2 == other.m_length2) && (m_length3 == other.m_length3);
		// if we don't have streams, compare lengths and base implementation
		if (m_stream == null)
			return sameLengths && super.equals(other);
		// if we don't have matching lengths, we aren't equals
		if (!sameLengths)
			return false;
		// if we don't have a stream or matching checksum, the base implementation decides
		if ((m_stream == null) || (m_checksum != other.m_checksum))
		{
			if (!super.equals(other))
				return false;
		}
		return true;
	}
	public boolean fontStreamsMatch(EmbeddedStream other)
	{
		if (other == null)
			return false;
		boolean sameLengths = (m_length1 == other.m_length1) && (m_length2 == other.m_length2) && (m_length3 == other.m_length3);
		// if we don't have streams, compare lengths and raw stream hashes
		if (m_stream == null)
			return sameLengths && rawStreamHashesMatch(other);
		// if we don't have matching lengths, we aren't equals
		if (!sameLengths)
			return false;
		// if we don't have a stream or matching checksum, the base implementation decides
		if ((m_stream == null) || (m_checksum != other.m_checksum))
		{
			if (!super.equals(other))
				return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		if (m_file != null)
			return m_file.hashCode();
		return m_length1 + m_length2 + m_length3;
	}
	@Override
	public void toStream(XrefEntry entry, PdfDocumentWriter writer)
	{
		if (getStream() != null)
			super.toStream(entry, writer);
		else if (m_file != null)
		{
			FileImageInputStream stream = null;
			try
			{
				stream = new FileImageInputStream(new File(m_file));
				setStream(stream);
				setLength1(getLength().getIValue());
				super.toStream(entry, writer);
			}
			catch (IOException e) { }
			finally
			{
				try { if (stream != null) stream.close(); } catch (IOException e) { }
				setLength(new PdfNumber(0));
				setStream(null);
			}
		}
		else if (m_stream != null)
		{
			try
			{
				setStream(m_stream);
				setLength1(getLength().getIValue());
				super.toStream(entry, writer);
			}
			finally
			{
				setLength(new PdfNumber(0));
				setStream(null);
			}
		}
		else
			throw new PdfException(ERROR_MESSAGES[1]);
	}
	// getters & setters
	@ParamSpec(flags = 4)
	public final int getLength1()
	{
		return m_length1;
	}
	public final void setLength1(int value)
	{
		m_length1 = value;
	}
	@ParamSpec(flags = 4)
	public final int getLength2()
	{
		return m_length2;
	}
	public final void setLength2(int value)
	{
		m_length2 = value;
	}
	@ParamSpec(flags = 4)
	public final int getLength3()
	{
		return m_length3;
	}
	public final void setLength3(int value)
	{
		m_length3 = value;
	}
	@ParamSpec(flags = 5, version = 1.4)
	public final PdfStream getMetadata()
	{
		return m_metadata;
	}
	public final void setMetadata(PdfStream value)
	{
		m_metadata = value;
	}
}
