/*
 * Describes one image to be placed in a PDF, taken from one of three sources: an in-memory image,
 * a byte range in an image input stream, or a file path, together with its size, resolution and
 * compression settings. getBitmap checks the sources in a fixed order (stream, then image, then
 * path) and builds a PdfImage that carries the ticket's JPEG 2000 factor and JPEG quality. When
 * only a path is set, getBitmap or getImage loads the image into the image field, so later calls
 * reuse it until clearImage disposes of it.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.OcrException;
import com.ixleza.pdfdoc.midlevel.ImageCompression;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class PdfImageTicket {
	
	/**
	 * Set by every constructor by converting the public compression type to the midlevel one.
	 */
	ImageCompression compressionType;
	/**
	 * Set only by the stream constructor; together with streamOffset and streamLength it marks the
	 * encoded bytes that PdfImage reads.
	 */
	ImageInputStream inputStream;
	AtalaImage image;
	String path;
	long streamOffset;
	long streamLength;
	int width;
	int height;
	/**
	 * Set only by the stream constructor; image and path tickets leave this at 0 and colorSpace at
	 * null, because only createBitmapFromStream passes them on.
	 */
	int bitsPerComponent;
	ColorSpaceType colorSpace;
	Dpi resolution;
	/**
	 * Stays 0.0 until setJpeg2000CompressionFactor is called, and is handed unchanged to each
	 * PdfImage built.
	 */
	private double jpeg2000CompressionFactor;
	/**
	 * The default of 80 lies within the 1 to 100 range that setJpegQuality enforces.
	 */
	private int jpegQuality = 80;
	private static final String[] STRINGS;

	static {
		// Message strings are stored XOR-encoded with a repeating five-character key.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// Character i of each string uses key[i % 5], so the key repeats every five characters.
		char[] key = { 18, 21, 6, 56, 120 };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % 5];
			}
			encoded[n] = new String(chars).intern();
		}
		STRINGS = encoded;
	}

	/**
	 * The image is rejected before imageCompression is touched, and the width, height and
	 * resolution are read from the image itself.
	 */
	public PdfImageTicket(AtalaImage image, PdfImageCompressionType imageCompression) {
		if(image == null){
			throw new IllegalArgumentException(STRINGS[5]);
		}
		compressionType = imageCompression.toMLBitmapCompressionType();
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
		Dpi r = image.getResolution();
		// The ticket keeps its own Dpi object, built from the source's x, y and units.
		resolution = new Dpi(r.getX(), r.getY(), r.getUnits());
	}

	public PdfImageTicket(ImageInputStream imageStream, long streamOffset, long streamLength, int width, int height, int bitsPerComponent, PdfColorSpace colorSpace, PdfImageCompressionType imageCompression, Dpi resolution) {
		if(imageStream == null){
			throw new IllegalArgumentException(STRINGS[0]);
		}
		inputStream = imageStream;
		this.streamOffset = streamOffset;
		this.streamLength = streamLength;
		this.width = width;
		this.height = height;
		this.bitsPerComponent = bitsPerComponent;
		this.colorSpace = colorSpace.toMLColorSpace();
		compressionType = imageCompression.toMLBitmapCompressionType();
		this.resolution = new Dpi(resolution.getX(), resolution.getY(), resolution.getUnits());
	}

	/**
	 * The caller supplies width, height and resolution here, and getBitmap overwrites them with
	 * the file's values once it loads the image.
	 */
	public PdfImageTicket(String file, PdfImageCompressionType imageCompression, int width, int height, Dpi resolution) {
		if(file == null){
			throw new IllegalArgumentException(STRINGS[3]);
		}
		this.path = file;
		compressionType = imageCompression.toMLBitmapCompressionType();
		this.resolution = new Dpi(resolution.getX(), resolution.getY(), resolution.getUnits());
		this.width = width;
		this.height = height;
	}
	@AtalaInternal
	public PdfImage getBitmap() throws IOException {
        // The stream takes precedence; a path ticket whose image was already loaded by getImage
        // takes the image branch and does not read the file again.
        if(inputStream != null){
            return createBitmapFromStream();
        }else if(image != null){
            return createBitmapFromImage();
        }else if(path != null){
            FileImageInputStream fis;
            fis = null;            
            PdfImage bitmap;
            try {
	            File file = new File(path);
	            fis = new FileImageInputStream(file);
	            // The finally block closes fis even when decoding or bitmap creation throws.
	            image = new AtalaImage(fis, null);
	            if(image != null){  
	                // The size and resolution read from the file replace the values passed to the
	                // constructor.
	                width = image.getWidth();
	                height = image.getHeight();
	                Dpi r = image.getResolution();
	                resolution = new Dpi(r.getX(), r.getY(), r.getUnits());
	                bitmap = createBitmapFromImage();
	            }else{
	                throw new OcrException(STRINGS[2]);
	            }
            } finally {
            	if (fis != null)
            		fis.close();
            }
            return bitmap;
        }else{
            // Reached, for example, by an image ticket after clearImage, when no stream, image or
            // path remains.
            throw new OcrException(STRINGS[1]);
        }
    }
	
	private PdfImage createBitmapFromStream(){
		PdfImage bitmap;
		bitmap = new PdfImage(inputStream, streamOffset, streamLength, width, height, bitsPerComponent, colorSpace, compressionType);
        // Primitive settings are passed by value, so setter calls made later on the ticket only
        // affect bitmaps built afterwards.
        bitmap.setJpeg2000CompressionFactor(jpeg2000CompressionFactor);
        bitmap.setJpegQuality(jpegQuality);
        return bitmap;
	}
	private PdfImage createBitmapFromImage(){
		PdfImage bitmap;
        bitmap = new PdfImage(image, compressionType);
        bitmap.setJpeg2000CompressionFactor(jpeg2000CompressionFactor);
        bitmap.setJpegQuality(jpegQuality);
        return bitmap;
	}
	/**
	 * Returns the image, loading it from the path if it has not been loaded yet.
	 * @return The image, or null when neither an image nor a path is set.
	 * @throws IOException 
	 */
	public final AtalaImage getImage() throws IOException{
		if(image != null){
			return image;
		}else if(path != null){
			// The loaded image is cached in the field; clearImage disposes of it.
			image = new AtalaImage(path);
			return image;
		}
		return null;
	}
	
	public final void clearImage(){
		if(image != null){
			// The image is disposed before its reference is dropped, so a later getImage on a path
			// ticket loads it again.
			image.dispose();
			image = null;
		}
	}
	
	/**
	 * Deletes the file named by path; image and stream tickets have no path, so nothing happens
	 * for them.
	 */
	public final void clearPath(){
		if(path != null){
			File file = new File(path);
			file.delete();
		}
	}
	
	public final Dpi getResolution(){
		return resolution; 
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
	/**
     * Gets the desired Jpeg2000 compression factor.
     */
    public final double getJpeg2000CompressionFactor() { return jpeg2000CompressionFactor; }
    
    /**
     * Sets the desired Jpeg2000 compression factor.
     * 
     * @param factor The compression factor. 
     */
    public final void setJpeg2000CompressionFactor(double factor)
    { 
        jpeg2000CompressionFactor = factor;
    }
    
    /**
     * Rejects 0 and negative values first, then anything above 100, so 1 and 100 pass; desc
     * prefixes the message.
     */
    private int checkJpegQuality(String desc, int quality)
    {
        if (quality <= 0) throw new IllegalArgumentException(desc + STRINGS[7]);
        if (quality > 100) throw new IllegalArgumentException(desc + STRINGS[6]);
        return quality;
    }

    /**
     * Gets the desired JPEG quality.
     */
    public final int getJpegQuality() { return jpegQuality; }
    
    /**
     * Sets the desired JPEG quality.  
     * The valid range of values is 1-100.
     * 
     * @param quality The quality value (1-100). 
     * @throws IllegalArgumentException
     */
    public final void setJpegQuality(int quality)
    { 
    	jpegQuality = checkJpegQuality(STRINGS[4], quality);
    }
}
