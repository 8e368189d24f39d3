package com.ixleza.imaging.codec.office;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

/*
 * Reads an ImageInputStream from its current position as an InputStream. Closing it leaves the image stream
 * open: the detector seeks it back to the start after each test.
 */
class ImageInputStreamAdapter extends InputStream
{
	private final ImageInputStream stream;

	ImageInputStreamAdapter(ImageInputStream stream)
	{
		this.stream = stream;
	}

	@Override
	public int read() throws IOException
	{
		return stream.read();
	}

	/**
	 * Reads go straight to the image stream, so its position advances with every byte consumed,
	 * and its -1 at end passes through unchanged.
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		return stream.read(buffer, offset, length);
	}
}
