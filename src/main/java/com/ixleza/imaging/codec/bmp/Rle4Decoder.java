/*
 * Decodes BMP RLE4 data from an ImageInputStream one scanline per call. Encoded runs, absolute
 * runs and escape codes are expanded into one nibble per byte in a pixels array, and pairs of
 * nibbles are then packed back into the caller's row. The fields rowIndex, repeatLimit and
 * pendingX carry state between calls. Through them a delta escape with a vertical offset ends the
 * current row, makes later calls return without touching the row, and resumes decoding at a
 * shifted x. Calls must follow row order, and a truncated or malformed stream surfaces as
 * CodecException.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.codec.CodecException;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

class Rle4Decoder {
	
	/**
	 * Exception texts indexed by the failure sites below; index 4 serves the null-stream check in
	 * the constructor.
	 */
	private static final String[] messages = new String[] {
		unmask( "" ),
		unmask( "" ),
		unmask( "" ),
		unmask( "" ),
		unmask( "" ) };
	
    // strings are stored XOR-masked and unmasked when the class loads
    private static String unmask( String masked ) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each char is XORed with one of five fixed values chosen by its index modulo 5.
            switch (i % 5) {
            case 0: mask = 106; break;
            case 1: mask = 16; break;
            case 2: mask = 77; break;
            case 3: mask = 55; break;
            default: mask = 122; break;
            }
            chars[ i ] = (char)(chars[ i ] ^ mask);
        }
        return new String( chars ).intern();
    }
	
    private ImageInputStream stream;
    
    /**
     * Count of scanlines handed out; once it reaches height, further calls leave the row
     * untouched.
     */
    private int rowIndex = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Holds the packed bytes of one absolute run; a run covers at most 255 pixels, so at most 128
     * bytes are read into it.
     */
    private byte[] rowBuffer = new byte[ 256 ];
    /**
     * One byte per 4-bit pixel, sized width*2 and reused across rows.
     */
    private byte[] pixels;
    /**
     * Row index up to which calls only advance rowIndex, set by a delta escape with a vertical
     * offset.
     */
    private int repeatLimit = 0;
    /**
     * Nibble position where decoding resumes after a vertical delta.
     */
    private int pendingX = 0;

    public Rle4Decoder( ImageInputStream stream, int width, int height ) {
        if (stream == null)
            throw new IllegalArgumentException( messages[ 4 ] );
        this.stream = stream;
        this.width = width;
        this.height = height;
        this.pixels = new byte[ width*2 ];
    }
    
    public void decodeNextScanline( byte[] row ) throws IOException {
        try {
            // While a vertical delta is pending a call only advances rowIndex; a delta of dy = 2
            // at rowIndex 3 sets repeatLimit 5 and returns row 3, the next call just moves
            // rowIndex to 5, and the one after resumes at pendingX.
            if (rowIndex >= repeatLimit) {
                if (rowIndex < height) {
                    int x = pendingX;
                    pendingX = 0;
                    // The loop ends when an escape returns, when an exception is thrown, or when
                    // an x delta carries x past width*2.
                    while (x <= width * 2) {
                        int data0 = stream.readUnsignedByte();
                        int data1 = stream.readUnsignedByte();
                        // Encoded mode: data0 pixels alternate the high and low nibble of data1,
                        // so data0 = 5 with data1 = 0xAB gives A, B, A, B, A.
                        if (data0 != 0) {
                            if (x+data0 > width*2)
                                throw new CodecException( messages[ 2 ] );
                            for (int p = 0; p < data0; p++) {
                                if ((p & 1) != 0)
                                    pixels[ x+p ] = (byte)(data1 & 0x0F);
                                else
                                    pixels[ x+p ] = (byte)((data1 >> 4) & 0x0F);
                            }
                            x += data0;
                        } else {
                            switch (data1) {
                            case 0: // end of row
                                rowIndex++;
                                // Packing happens before returning because the caller's row only
                                // receives the packed form.
                                packNibbles( row, x );
                                return;
                            case 1: // end of bitmap
                                // Setting rowIndex to height makes every later call leave the row
                                // untouched.
                                rowIndex = height;
                                packNibbles( row, x );
                                return;

                            case 2: // delta (x) bytes
                                data0 = stream.readUnsignedByte(); // delta in x
                                data1 = stream.readUnsignedByte(); // delta in y
                                // deltas do nothing with the pixels, they can be utilized as is
                                // we need to handle deltas in y by buffering this log point
                                if (data1 > 0) {
                                    // scan forward to new height
                                    repeatLimit = rowIndex + data1;
                                    // The x delta applies to the resumed row rather than the one
                                    // being returned.
                                    pendingX = x + data0;
                                    rowIndex++;
                                    packNibbles( row, x );
                                    return;
                                } else
                                    x += data0;
                                break;

                            default:
                                // absolute mode: the packed nibbles are unpacked into pixels
                                int bytelen = (data1 >> 1) + (data1 & 1);
                                // A short read returns a smaller count rather than EOFException,
                                // so the comparison catches truncation here.
                                int rl = stream.read( rowBuffer, 0, bytelen );
                                if (rl != bytelen)
                                    throw new CodecException( messages[ 1 ] );
                                // do the nasty skip for word alignment
                                if ((rl & 1) != 0) 
                                	stream.readByte();
                                // The bound is checked after reading, so a rejected run has
                                // already been consumed from the stream.
                                if (x+data1 > width*2)
                                    throw new CodecException( messages[ 3 ] );
                                for (int p = 0; p < data1; p++) {
                                    // Even p takes the high nibble of byte p >> 1 and odd p the
                                    // low one, so p = 3 reads the low nibble of rowBuffer[1].
                                    if ((p & 1) != 0)
                                        pixels[ x+p ] = (byte)(rowBuffer[ p >> 1 ] & 0x0F);
                                    else
                                        pixels[ x+p ] = (byte)((rowBuffer[ p >> 1 ] >> 4) & 0x0F);
                                }
                                x += data1;
                                break;
                            }
                        }
                    }
                    // Reached only when an x delta moves x past width*2; rowIndex is not advanced
                    // on this path.
                    packNibbles( row, x );
                }
            } else
                rowIndex++;
        } catch (EOFException eofe) {
            // End of stream from readUnsignedByte or readByte becomes CodecException.
            throw new CodecException( messages[ 0 ] );
        }
    }
    
    private void packNibbles( byte[] row, int x ) {
        // Each output byte puts pixels[j] in the high nibble and pixels[j+1] in the low; bytes of
        // row past the packed range keep their previous contents.
        for (int j = 0; j < x; j+=2)
            row[ j >> 1 ] = (byte)((pixels[ j ] << 4) | pixels[ j+1 ]);
    }
}
