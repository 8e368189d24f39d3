/*
 * Adapts an InputStream to ByteSource by forwarding each read, so end of stream shows as -1.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;
import java.io.InputStream;

class InputStreamByteSource implements ByteSource
{
	private InputStream s_;
	
	public InputStreamByteSource(InputStream source)
	{
		s_ = source;
	}
	
	@Override
	public int read() throws IOException
	{
		return s_.read();
	}
}
