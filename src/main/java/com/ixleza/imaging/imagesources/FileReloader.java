package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.ImageEncoder;
import com.ixleza.imaging.codec.TiffCompression;
import com.ixleza.imaging.codec.TiffEncoder;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;

//A reloader that saves an image to a file and reloads it from there.
//By default the image is written as TIFF.
public class FileReloader implements ImageReloader {
    private File file;
    /**
     * Constructors that save an image leave this at 0, so the saved image is read back as the
     * first page.
     */
    private int pageIndex;
    private boolean disposed;
    /**
     * Only constructors that save an image set this, so dispose deletes only files this reloader
     * wrote.
     */
    private boolean temporary = false;
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode("k@-!"), decode("7Q((b!Q6"), decode("") };
    }

    // Decodes an obfuscated string constant; the first character is always decoded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    public final String getPath() {
        return file.getAbsolutePath();
    }
    
    public final File getFile() {
        return file;
    }
    
    /**
     * Always a TIFF encoder; only the compression depends on the format. Group 4 fax coding
     * applies only to bilevel images, so every other format falls back to deflate.
     */
    private static ImageEncoder createEncoder(PixelFormat format) {
        TiffEncoder e = new TiffEncoder();
        
        // 1bpp images use G4 fax compression, everything else uses deflate.
        if (format == PixelFormat.PIXEL_1BPP_INDEXED) {
            e.setCompression(TiffCompression.GROUP_4_FAX_ENCODING);
        } else {
            e.setCompression(TiffCompression.DEFLATE);
        }
        return e;
    }
    
    /**
     * File.createTempFile makes an empty file in the default temp directory; the saving
     * constructor then writes the image into it.
     */
    private static File newTempFile() throws IOException {
        return File.createTempFile(STRINGS[1], STRINGS[0]);
    }
    
    /**
     * Create a FileReloader from an Image and an Encoder that will create the image.  Using
     * this constructor will cause the file to be created when this reloader is created, rather
     * than when it is reloaded.
     * 
     * @param image The image that the reloader will save out to a file
     * @param fileToSave The file to save the file to, this file is deleted on dispose
     * @param encoder  The encoder that will save the file out
     * @throws IOException 
     */
    public FileReloader(AtalaImage image, File fileToSave, ImageEncoder encoder) throws IOException {
        file = fileToSave;
        FileImageOutputStream fios = null;
        try {
            // The stream is closed in the finally block even when save throws, so a failed save
            // does not keep the file open.
            fios = new FileImageOutputStream(file);
            encoder.save(fios, image, null);
        } finally {
            if (fios != null) {
                fios.close();
            }
        }
        // Reached only after a successful save. From here on the file is owned by this reloader
        // and deleted on dispose.
        temporary = true;
    }
    
    /**
     * Create a reloader an image, by saving it to a file.  This file is
     * deleted when this objects is disposed.
     * @param image The image to save 
     * @param fileToSave File to save the image to
     * @throws IOException 
     */
    public FileReloader(AtalaImage image, File fileToSave) throws IOException {
        this(image, fileToSave, FileReloader.createEncoder(image.getPixelFormat()));
    }

    /**
     * Create a reloader on an image by saving it to a temporary file.  On dispose
     * this file is deleted.  
     * 
     * @param image The image to reload
     * @param encoder  The encoder that will save the file out
     * @throws IOException 
     */
    public FileReloader(AtalaImage image, ImageEncoder encoder) throws IOException {
        this(image, newTempFile(), encoder);
    }
    
    /**
     * Create a reloader on an image, using a default temp file as storage, this is created
     * immediately (not on reload) and is deleted when this image is disposed 
     * @param image
     * @throws IOException 
     */
    public FileReloader(AtalaImage image) throws IOException {
        this(image, newTempFile(), createEncoder(image.getPixelFormat()));
    }

    /**
     * This is used to create a reloader on an existing file, on dispose this
     * file is not deleted
     * @param tempFile The file to reload
     * @param pageIndex The page of the file to reload
     */
    public FileReloader(File tempFile, int pageIndex) {
        // temporary stays false here, so dispose never deletes a file handed in by the caller.
        file = tempFile;
        this.pageIndex = pageIndex;
    }

    @Override
    public AtalaImage reload() {
    	ImageInputStream stream = null;
        try {
        	stream = new FileImageInputStream(file);
            return new AtalaImage(stream, pageIndex, null);
        }  catch (IOException ioe) {
        	// A read failure is rethrown unchecked, with the file's absolute path at the end of
        	// the message.
        	throw new IllegalArgumentException(STRINGS[2] + file.getAbsolutePath());
        } finally {
        	try {
        		if (stream != null)
        		stream.close();
        	} catch (IOException ioe2) {
        		// ignore this exception
        	}
        }
    }

    public void dispose() {
        if (!disposed)
            dispose(true);
    }

    protected void dispose(boolean disposing) {
        if (disposed)
            return;
        // Set first so that later calls return at once. Clearing temporary as well means the file
        // is deleted at most once.
        disposed = true;
        if (temporary) {
            temporary = false;
            file.delete();
        }
    }

}
