/*
 * Adapts a PdfFilterStream to ByteSource; each read is one pull().
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

class PullByteSource implements ByteSource
{
	PdfFilterStream s_;
	
	public PullByteSource(PdfFilterStream source)
	{
		s_ = source;
	}
	
	@Override
	public int read() throws IOException
	{
		return s_.pull();
	}

}
