/*
 * Presents a list of image input streams as one continuous stream. Its length is the sum of the
 * parts. A read goes through the current part and, when that part is used up, moves on to the next
 * one, rewound to its start. Seek maps a global position onto one part and an offset inside it.
 * The streamIndex field and the inherited streamPos hold the shared position, and both read and
 * seek keep them in step.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

@AtalaInternal
public class MultiImageInputStream extends ImageInputStreamImpl
{
	private int streamIndex;
	private ArrayList<ImageInputStream> streams;
	private static final String message;

	static
	{
		message = "".intern();
	}

	public MultiImageInputStream()
	{
		streams = new ArrayList<ImageInputStream>();
	}

	/**
	 * The parts are copied into a new list and the first one is rewound to 0, ignoring any seek
	 * failure; an empty list makes get(0) throw.
	 */
	public MultiImageInputStream(List<ImageInputStream> streams)
	{
		this.streams = new ArrayList<ImageInputStream>();
		this.streams.addAll(streams);
		try
		{
			streams.get(0).seek(0);
		}
		catch (IOException e)
		{
		}
	}

	public final List<ImageInputStream> getStreams()
	{
		return streams;
	}

	@Override
	public long length()
	{
		long result = 0;
		for (ImageInputStream s : streams)
		{
			try
			{
				// A part whose length throws adds nothing to the total.
				result += s.length();
			}
			catch (IOException e)
			{
			}
		}
		return result;
	}

	@Override
	public int read() throws IOException
	{
		byte[] singleByte = new byte[1];
		int bytesRead = read(singleByte, 0, 1);
		// Masks the byte to 0..255, as the single-byte read contract needs, so only -1 signals the
		// end.
		return (bytesRead == 1 ? singleByte[0] & 0xff : -1);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		int result = 0;
		ImageInputStream stream = streams.get(streamIndex);

		while (true)
		{
			// an exhausted (or empty) stream gives -1: it adds nothing
			int bytesRead = Math.max(0, stream.read(buffer, offset, length));
			result += bytesRead;
			offset += bytesRead;
			streamPos += bytesRead;
			length -= bytesRead;

			// Example: reading 10 bytes over parts of 4 and 20 bytes: the first part gives 4 and
			// length drops to 6; that part is at its end, so the second part is rewound and
			// supplies the other 6.
			if (length == 0)
				return result;

			try
			{
				// a stream of unknown length (-1) has ended when it reads nothing
				if (bytesRead > 0 && stream.getStreamPosition() != stream.length())
					continue;
			}
			catch (IOException e)
			{
				throw e;
			}
			// On the last part, returns the bytes gathered, or -1 if none were read at all.
			if (streamIndex == streams.size() - 1)
				return result == 0 ? -1 : result;
			stream = streams.get(++streamIndex);
			stream.seek(0);
		}
	}

	@Override
	public void seek(long position) throws IOException
	{
		try
		{
			this.checkClosed();

			if(position < flushedPos)
				throw new IndexOutOfBoundsException(message);
		}
		catch (IOException e)
		{
			throw e;
		}

		long offset = 0;
		for (int i = 0; ; ++i)
		{
			// if we run off the end of all streams, the next 'seek' will throw
			if (i >= streams.size())
				return;
			try
			{
				// Example: parts of 100 and 50 bytes, seek(120): 100 < 120 so offset becomes 100,
				// then 150 >= 120 picks part 1 at local offset 20; a position exactly at a part's
				// end picks that part.
				if (offset + streams.get(i).length() >= position)
				{
					streamIndex = i;
					streamPos = position;
					streams.get(i).seek(position - offset);
					return;
				}
			}
			catch (IOException e)
			{
				throw e;
			}
			offset += streams.get(i).length();
		}
	}
}
