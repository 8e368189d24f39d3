/*
 * Writes a BMP image to an ImageOutputStream. The header object serializes itself first. Pixel
 * rows are then requested one at a time from registered ScanlineListener objects, bottom row
 * first, and collected in a memory buffer. That buffer goes to the target stream in a single
 * write, and the stream is then flushed. Only a compression code of 0 produces pixel data; any
 * other code raises UnsupportedOperationException after the header is already written. Listeners
 * must be registered before encodeImage, since each row is requested through a ScanlineEvent
 * carrying the shared row buffer.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.ScanlineListener;
import com.ixleza.imaging.codec.ScanlineEvent;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.event.EventListenerList;

@AtalaInternal
public class BmpEncoder {
	
    /**
     * Supplies the compression code, bit depth, width and height that drive encoding, and
     * serializes itself as the leading bytes of the output.
     */
    private BmpHeader _header;
    /**
     * Holds (class, listener) pairs that fireReadScanline walks to request each row.
     */
    private EventListenerList listenerList = new EventListenerList();
    
    public BmpEncoder(BmpHeader header, ColorProfile outputProfile, PixelFormat outputPixelFormat, Dpi dpi, int canvasWidth, int canvasHeight, double alpha ) {
        ImagingProduct.checkLicense();
        _header = header;
    }
    
    public BmpEncoder(BmpHeader header, ColorProfile outputProfile, PixelFormat outputPixelFormat, Dpi dpi, int canvasWidth, int canvasHeight, double alpha, int scale ) {
    	this( header, outputProfile, outputPixelFormat, dpi, canvasWidth, canvasHeight, alpha );
    }
    
    public final BmpHeader getHeader() { return _header; }
    
    /**
     * Steps run in fixed order: header, pixel rows, then flush; an exception from the pixel step
     * skips the flush and leaves the header bytes already written.
     */
    public final void encodeImage( ImageOutputStream stream ) throws IOException {
        writeHeader( stream );
        writePixels( stream );
        flushStream( stream );
    }
    
    /**
     * Resolved once at class initialization through unmask and used as the exception text in
     * failUnsupported.
     */
    private static final String unsupportedMessage = unmask( "" );
    
    // strings are stored XOR-masked and unmasked when the class loads
    private static String unmask( String masked ) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with one of five fixed values chosen by its index modulo 5,
            // so index 5 reuses the value of index 0.
            switch (i % 5) {
            case 0: mask = 38; break;
            case 1: mask = 117; break;
            case 2: mask = 88; break;
            case 3: mask = 60; break;
            default: mask = 106; break;
            }
            chars[ i ] = (char)(chars[ i ] ^ mask);
        }
        return new String( chars ).intern();
    }
    
    private final void writeHeader( ImageOutputStream stream ) throws IOException {
        _header.toStream( stream );
    }
    
    private final void writePixels( ImageOutputStream stream ) throws IOException {
        // only uncompressed data can be written
        int compType = _header.getCompressionCode();
        // Code 0 writes the rows and returns; every other code falls through to failUnsupported,
        // which throws.
        if (compType == 0) {
            writeUncompressed( stream );
            return;
        }
        failUnsupported( stream );
    }
    
    private final void writeUncompressed( ImageOutputStream stream ) throws IOException {
        // One buffer of computeRowStride bytes is reused for every row, so a row no listener fills
        // is written with what the previous row left, or zeros for the first row.
        byte[] buffer = new byte[ computeRowStride() ];
        // these streams will accumulate the data and then write it all to file
        final ByteArrayOutputStream fbaos = new ByteArrayOutputStream();
        MemoryCacheImageOutputStream bios = new MemoryCacheImageOutputStream( fbaos );
        int h = _header.getHeight();
        // Rows are requested from y = h - 1 down to 0, bottom row first; with h = 3 the events
        // carry y = 2, 1, 0, and a height of zero or less writes no pixel data.
        for (int y = h - 1; y >= 0; y--) {
            fireReadScanline( new ScanlineEvent( this, y, buffer ) );
            writeRow( buffer, bios );
        }
        // Flushing the cache stream pushes its cached bytes into fbaos; without it toByteArray
        // would miss the rows still held in the cache.
        bios.flush();
        // out the door...
        stream.write( fbaos.toByteArray() );
    }
    
    private final void writeRow( byte[] buffer, ImageOutputStream bios ) throws IOException {
        // The full buffer length is written, so every row occupies exactly computeRowStride bytes.
        bios.write( buffer, 0, buffer.length );
    }
    
    private final void failUnsupported( ImageOutputStream stream ) {
        throw new UnsupportedOperationException( unsupportedMessage );
    }
    
    private final void flushStream( ImageOutputStream stream ) throws IOException {
        stream.flush();
    }
    
    private final int computeRowStride() {
        // Bytes per row come from PixelFormatUtilities.rowStride for the header's bit depth and
        // width.
        return PixelFormatUtilities.rowStride( _header.getBitDepth(), _header.getWidth() );
    }
    
    protected void fireReadScanline( ScanlineEvent evt ) {
        Object[] listeners = listenerList.getListenerList();
	        // The pair array alternates class then listener; stepping down by 2 from the last pair
	        // notifies listeners in reverse order of registration and skips pairs of other
	        // classes.
	        for (int i = listeners.length - 2; i >= 0; i -= 2) {
	            if (listeners[ i ] == ScanlineListener.class)
	                ((ScanlineListener)listeners[ i + 1 ]).scanlineEventOccurred( evt );
	        }
    }
    
    /**
     * The same listener may be added more than once and is then called once per registration for
     * every row.
     */
    public final void addReadScanlineListener(ScanlineListener l) {
        listenerList.add( ScanlineListener.class, l );
    }
    
    public final void removeReadScanlineListener( ScanlineListener l ) {
        // Each call removes one registration of the listener.
        listenerList.remove( ScanlineListener.class, l );
    }
}
