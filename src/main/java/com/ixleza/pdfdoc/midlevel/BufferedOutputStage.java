/*
 * Collects bytes in a fixed-size array and pushes each full array, plus whatever remains at flush
 * time, to the filter returned by the wrapped filter's getNext. write copies bytes one at a time
 * and empties the array only when it is full and another byte arrives, so each push carries
 * between one and bufferSize bytes. flush empties the array and returns the running byte count,
 * which reset clears along with the fill level.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class BufferedOutputStage
{
  private final int bufferSize;
  private final PushFilter next;

  private int count;
  private byte[] buffer;
  private int bytesWritten;
  
  public BufferedOutputStage(PushFilter next, int bufferSize)
  {
    // A zero or negative size is rejected because write could never store a byte.
    if (bufferSize <= 0)
    {
      throw new IllegalArgumentException(stringTable[0]);
    }
    this.next = next;
    this.bufferSize = bufferSize;
    this.buffer = new byte[this.bufferSize];
    this.reset();
  }
  
  public boolean isEmpty()
  {
    return (this.count == 0);
  }
  
  public int write(byte[] buffer, int offset, int length) throws IOException
  {
    for (int i = 0; i < length; i++)
    {
      // The array is emptied lazily: bytes that exactly fill it stay buffered until the next byte
      // or a flush arrives.
      if (this.count >= this.bufferSize)
      {
        this.flushBuffer();
      }
      this.buffer[this.count++] = buffer[offset + i];
    }
    //expect the caller to flush before checking bytesWritten
    this.bytesWritten += length;
    return length;
  }
  
  public void reset()
  {
    this.count = 0;
    this.bytesWritten = 0;
  }
  
  private void flushBuffer() throws IOException
  {
    if (this.count == 0)
    {
      return;
    }
    // Output goes to the successor of the wrapped filter, not to the wrapped filter itself, and a
    // missing successor only fails once there is data to push.
    PushFilter nextIn = this.next.getNext();
    if (nextIn == null)
    {
      throw new NullPointerException(stringTable[1]);
    }
    nextIn.push(this.buffer, 0, this.count);
    this.count = 0;
  }
  
  public int flush() throws IOException
  {
    this.flushBuffer();
    return this.bytesWritten;
  }
  
  private static final String stringTable[];

  // string table, each entry XOR-decoded with a five-value key
  static
  {
    String encoded[] = { "", "" };
    String as[] = new String[2];
    for (int i = 0; i < encoded.length; i++)
    {
      char ac[] = encoded[i].toCharArray();
      for (int l = 0; l < ac.length; l++)
      {
        switch (l % 5)
        {
        case 0:
          ac[l] ^= 0x26;
          break;

        case 1:
          ac[l] ^= 8;
          break;

        case 2:
          ac[l] ^= 0x42;
          break;

        case 3:
          ac[l] ^= 0x6f;
          break;

        default:
          ac[l] ^= 0x21;
          break;
        }
      }
      as[i] = (new String(ac)).intern();
    }
    stringTable = as;
  }
}
