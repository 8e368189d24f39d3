/*
 * Exposes a window of an ImageInputStream, starting at a byte offset and at most length bytes
 * long, as a plain InputStream read one byte at a time.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class LimitedImageInputStream extends InputStream
{
	@Override
	public int read() throws IOException
	{
		// A position of -1 means no read has happened yet, so the seek to offset is deferred to
		// the first read.
		if (this.position < 0L)
		{
			this.stream.seek(this.offset);
			this.position = 0L;
		}
		if (this.position >= (long)this.length)
		{
			return -1;
		}
		int result = this.stream.read();
		this.position += 1L;
		return result;
	}

	public LimitedImageInputStream(ImageInputStream stream, long offset, int length)
	{
		this.stream = stream;
		this.offset = offset;
		this.length = length;
	}

	ImageInputStream stream;

	long offset;

	long position = -1L;

	int length;
}
