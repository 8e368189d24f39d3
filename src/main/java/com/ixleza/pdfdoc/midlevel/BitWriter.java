/*
 * Packs MSB-first bit fields into bytes and sends each completed byte to either an
 * ImageOutputStream or a PushFilter, counting the bytes sent. write feeds bits from bit bitCount-1
 * downward into a partial byte, and flush pads that partial byte with zeros. Example: write(3, 5)
 * then flush emits 10100000 (0xA0), and getTotalBytesWritten then returns 1.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

@AtalaInternal
public class BitWriter {
	
	private ImageOutputStream stream_; 
	private PushFilter target_;
	private int currentByte_;
	private int bitpos_ = 0;
	private long totalBytesWritten_ = 0;
	private byte[] singlebyte_ = new byte[1];
	
	private BitWriter(ImageOutputStream stream, PushFilter pb)
	{
		stream_ = stream;
		target_ = pb;
		currentByte_ = 0;
	}

	public BitWriter(ImageOutputStream stream)
	{
		this(stream, null);
	}
	
	public BitWriter(PushFilter target)
	{
		this(null, target);
	}
	
	private void writeByte(byte oneByte) throws IOException
	{
		++totalBytesWritten_;
		if (stream_ != null)
			stream_.write(oneByte & 0xff);
		else
		{
			// The same one-byte array is reused for every push.
			singlebyte_[0] = oneByte;
			target_.push(singlebyte_);
		}
	}
	
	public void write(int bitCount, int value) throws IOException
	{
		int mask = 1 << (bitCount - 1);
		for (int jj = 0; jj < bitCount; ++jj)
		{
			currentByte_ =  ((currentByte_ << 1) | ((value & mask) == 0 ? 0 :1 ));
			++bitpos_;
			// Unsigned shift, so bitCount 32 works even though its starting mask is negative.
			mask >>>= 1;
			if (bitpos_ == 8)
			{			
				writeByte((byte)currentByte_);
				currentByte_ = 0;
				bitpos_ = 0;
			}
		}
	}
	
	// Force output to flush, writing extra 0 bits if needed
	public void flush() throws IOException
	{
		if (bitpos_ == 0)
			return;
		write(8 - bitpos_, 0);
	}
	
	public long getTotalBytesWritten() { return totalBytesWritten_; }
}
