/*
 * Adapts OutputStream to a PushFilter by pushing each byte separately through one reused
 * single-byte array and counting the bytes written. Calling flush ends the sink.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.OutputStream;

@AtalaInternal
public class StreamSinkOutputStream extends OutputStream
{
	PushFilter sink;
	long bytesWritten = 0;
	
	byte [] b = new byte[1];
	
	public StreamSinkOutputStream(PushFilter sink)
	{
		this.sink = sink;
	}
	
	@Override
	public void write(int value) throws IOException {
		bytesWritten++;
		b[0] = (byte)value;
		sink.push(b);
	}
	
	@Override
	public void flush() {
		sink.end();
	}	
	
	public long getBytesWritten()
	{
		return bytesWritten;
	}
}
