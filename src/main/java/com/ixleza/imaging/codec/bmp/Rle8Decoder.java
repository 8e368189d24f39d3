/*
 * Decodes BMP RLE8 data from an ImageInputStream one scanline per call. Pixel bytes from encoded
 * runs, absolute runs and escape codes are written straight into the caller's row. The fields
 * rowIndex, repeatLimit and pendingX carry state between calls. Through them a delta escape with a
 * vertical offset ends the current row, lets later calls return without touching the row, and
 * resumes decoding at a shifted x. Calls must follow row order, and end of stream or a malformed
 * run raises CodecException.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.codec.CodecException;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

class Rle8Decoder {
	
	/**
	 * Index 4 serves the null-stream check; the others belong to the failure sites in
	 * decodeNextScanline.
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
            // Same index-modulo-5 XOR scheme as the RLE4 decoder, with its own five values.
            switch (i % 5) {
            case 0: mask = 83; break;
            case 1: mask = 104; break;
            case 2: mask = 23; break;
            case 3: mask = 20; break;
            default: mask = 83; break;
            }
            chars[ i ] = (char)(chars[ i ] ^ mask);
        }
        return new String( chars ).intern();
    }
	
    private ImageInputStream stream;
    
    private int rowIndex = 0;
    private int width = 0;
    private int height = 0;
    /**
     * Receives one absolute run; a run length is one unsigned byte, so at most 255 bytes are read.
     */
    private byte[] rowBuffer = new byte[ 256 ];
    /**
     * Row index up to which calls only advance rowIndex after a vertical delta.
     */
    private int repeatLimit = 0;
    /**
     * Byte position where decoding resumes after a vertical delta.
     */
    private int pendingX = 0;

    public Rle8Decoder( ImageInputStream stream, int width, int height ) {
        if (stream == null)
            throw new IllegalArgumentException( messages[ 4 ] );
        this.stream = stream;
        this.width = width;
        this.height = height;
    }
    
    public void decodeNextScanline( byte[] row ) throws IOException {
        try {
            // A pending vertical delta makes calls up to repeatLimit only advance rowIndex,
            // leaving row as the caller passed it.
            if (rowIndex >= repeatLimit) {
                if (rowIndex < height) {
                    int x = pendingX;
                    pendingX = 0;
                    while (x <= width) {
                        int data0 = stream.readUnsignedByte();
                        int data1 = stream.readUnsignedByte();
                        // Encoded mode repeats the byte data1 data0 times; data0 = 4 with data1 =
                        // 7 fills row[x] through row[x+3] with 7.
                        if (data0 != 0) {
                            if (x+data0 > width)
                                throw new CodecException( messages[ 1 ] );
                            for (int p = 0; p < data0; p++) {
                                row[ x+p ] = (byte)(data1 & 0xFF);
                            }
                            x += data0;
                        } else {
                            switch (data1) {
                            case 0: // end of row
                                // Bytes after x are not cleared, so they keep whatever the
                                // caller's row held.
                                rowIndex++;
                                return;
                            case 1: // end of bitmap
                                rowIndex = height;
                                return;

                            case 2: // delta (x) bytes
                                data0 = stream.readUnsignedByte(); // delta in x
                                data1 = stream.readUnsignedByte(); // delta in y
                                // deltas do nothing with the pixels, they can be utilized as is
                                // we need to handle deltas in y by buffering this log point
                                if (data1 > 0) {
                                    // scan forward to new height
                                    repeatLimit = rowIndex + data1;
                                    // Resume point for the row decoded after the skipped ones.
                                    pendingX = x + data0;
                                    rowIndex++;
                                    return;
                                } else
                                    x += data0;
                                break;

                            default:
                                // absolute mode
                                int rl = stream.read( rowBuffer, 0, data1 );
                                if (rl != data1)
                                    throw new CodecException( messages[ 3 ] );
                                // do the nasty skip for word alignment
                                if ((rl & 1) != 0) 
                                    stream.readByte();
                                // Checked after the read, so a rejected run has already been
                                // consumed from the stream.
                                if (x+rl > width)
                                    throw new CodecException( messages[ 0 ] );
                                System.arraycopy( rowBuffer, 0, row, x, rl );
                                x += rl;
                                break;
                            }
                        }
                    }
                }
            } else
                rowIndex++;
        } catch (EOFException eofe) {
            // End of stream from readUnsignedByte or readByte becomes CodecException.
            throw new CodecException( messages[ 2 ] );
        }
    }
}
