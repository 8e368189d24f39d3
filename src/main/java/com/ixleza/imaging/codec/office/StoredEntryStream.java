package com.ixleza.imaging.codec.office;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import javax.imageio.stream.ImageInputStream;

/*
 * The data of a stored (uncompressed) zip entry, read through the zip stream until the underlying image stream
 * reaches the entry's end.
 */
class StoredEntryStream extends InputStream
{
	private final ImageInputStream stream;
	private final long end;
	private final ZipInputStream zip;

	StoredEntryStream(ImageInputStream stream, long end, ZipInputStream zip)
	{
		this.stream = stream;
		this.end = end;
		this.zip = zip;
	}

	@Override
	public int read() throws IOException
	{
		// A position at or past end means end of data, even if the zip stream has more.
		return stream.getStreamPosition() < end ? zip.read() : -1;
	}

	/**
	 * Caps each read at the bytes left before end. For example, 10 bytes left with length 64 gives
	 * a read of at most 10.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		long left = end - stream.getStreamPosition();
		return left > 0 ? zip.read(buffer, offset, (int)Math.min(length, left)) : -1;
	}
}
