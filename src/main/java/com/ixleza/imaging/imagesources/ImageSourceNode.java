package com.ixleza.imaging.imagesources;

import com.ixleza.imaging.ArgumentOutOfRangeException;
import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.shared.Disposable;

//Holds an image together with its reference count and an optional reloader.
public class ImageSourceNode implements Disposable {
    private AtalaImage image;
    private ImageReloader reloader;
    private int index;
    private int imageSize;
    private int referenceCount;
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string constant; the first character is always decoded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * Require an image and an optional reloader.  Throw an exception here should an image
     * not be passed in.
     * @param image Image to assign to this, cannot be null
     * @param reloader Reloader used to bring the image back, may be null
     */
    public ImageSourceNode(AtalaImage image, ImageReloader reloader) {
        if (image == null)
            throw new IllegalArgumentException(STRINGS[5]);
        this.image = image;
        this.reloader = reloader;
        this.imageSize = image.getRowStride() * image.getHeight();
    }

    public ImageReloader getReloader() {
        return reloader;
    }

    public void acquire() {
        if (image == null) {
            if (this.reloader == null)
                throw new IllegalArgumentException(
                        STRINGS[1]);
            image = reloader.reload();
        }
        referenceCount++;
    }

    public void release() {
        referenceCount--;
        if (referenceCount < 0)
            throw new InvalidOperationException(STRINGS[0]);
    }

    public boolean isReleased() {
        return referenceCount == 0;
    }

    public void letGo() {
        if (image == null)
            throw new IllegalArgumentException(STRINGS[2]);
        if (!isReleased())
            throw new InvalidOperationException(STRINGS[3]);
        image.dispose();
        image = null;
    }

    public AtalaImage getImage() {
        return image;
    }

    /**
     * Replace the image held by this node.
     * @param image Image to assign, cannot be null
     */
    public void setImage(AtalaImage image) {
        if (image == null)
            throw new IllegalArgumentException(STRINGS[6]);
        this.image = image;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getImageSize() {
        return imageSize;
    }

    /**
     * Set the size of the image; it must be positive.
     */
    public void setImageSize(int imageSize) {
        if (imageSize <= 0)
            throw new ArgumentOutOfRangeException(
                    STRINGS[4]);
        this.imageSize = imageSize;
    }
    
    private boolean disposed;
    
    public void dispose() {
    	if (!disposed)
    		dispose(true);
    }
    
    protected void dispose(boolean disposing) {
    	if (disposed)
    		return;
    	if (disposing) {
    		if (image != null) {
    			image.dispose();
    			image = null;
    		}
    	}
    	disposed = true;
    }
}
