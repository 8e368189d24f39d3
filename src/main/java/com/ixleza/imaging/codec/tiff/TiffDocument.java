package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.TiffDecoder;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * The TiffDocument class represents a collection of TIFF pages, extracted from a TIFF
 * file or stream. Individual pages may be accessed directly, or this document
 * may be combined with other documents simply and easily.
 */
public class TiffDocument {
    private ImageInputStream input;
    private TiffPageCollection pages = new TiffPageCollection();
    private static final String[] MESSAGES;

    // Decodes the message strings.
    static {
        String[] strings = new String[17];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] out = buffer;
                    int at = pos;
                    while (true) {
                        char c = out[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 61;
                                break;
                            case 2:
                                key = 98;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 22;
                                break;
                        }
                        out[at] = (char) (c ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        out = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    // Interned, so equal messages share one instance.
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            MESSAGES = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /** Create a new TiffDocument with no pages. */
    public TiffDocument() {
        ImagingProduct.checkLicense();
    }

    /**
     * Create a new TiffDocument with pages supplied from an ImageInputStream.
     *
     * @param stream The stream to make a TiffDocument for.
     */
    public TiffDocument(ImageInputStream stream) throws IOException {
        ImagingProduct.checkLicense();
        if (stream == null)
            throw new IllegalArgumentException(MESSAGES[6]);
        // checkFormat rewinds the stream to 0, so loadPages reads from the header.
        if (!checkFormat(stream))
            throw new IllegalArgumentException(MESSAGES[7]);

        input = stream;
        loadPages();
    }

    /**
     * Create a new TiffDocument with pages supplied from a TIFF file.
     *
     * @param file Path to the file to create the TiffDocument with
     */
    public TiffDocument(String file) throws IOException {
        ImagingProduct.checkLicense();
        if (file == null)
            throw new IllegalArgumentException(MESSAGES[14]);

        // If the format check throws, this stream is left open. The close below runs only when the
        // check returns false.
        input = new FileImageInputStream(new File(file));
        if (!checkFormat(input)) {
            input.close();
            throw new IllegalArgumentException(MESSAGES[13]);
        }

        loadPages();
    }

    /**
     * A collection of all the pages in this TiffDocument.
     *
     * @return A collection of TiffPages.
     */
    public final TiffPageCollection getPages() {
        return pages;
    }

    /**
     * Gets whether an ImageOutputStream is a legal output for this document.
     * You cannot save a TiffDocument to a stream containing one of its source
     * TiffPages.
     *
     * @param output A candidate ImageOutputStream
     * @return True if the stream is valid. False otherwise.
     */
    public final boolean validOutputStream(ImageOutputStream output) {
        if (output == null)
            return false;

        // Compares by identity, not by content: only the very stream a page reads from is
        // rejected.
        Iterator iter = pages.iterator();
        while (iter.hasNext()) {
            TiffPage p = (TiffPage)iter.next();
            if (p.getStream() == output)
                return false;
        }

        return true;
    }

    /**
     * Saves the TiffDocument to a given ImageOutputStream.
     *
     * @param output The target ImageOutputStream.
     */
    public final void save(ImageOutputStream output) throws IOException {
        if (output == null)
            throw new IllegalArgumentException(MESSAGES[15]);
        if (!validOutputStream(output))
            throw new IllegalArgumentException(MESSAGES[16]);

        TiffFile f = new TiffFile();
        // Caches one parsed TiffFile per source stream, so a source shared by many pages is read
        // only once.
        Hashtable ht = new Hashtable();

        Iterator iter = pages.iterator();
        while (iter.hasNext()) {
            TiffPage p = (TiffPage)iter.next();
            TiffFile m = (TiffFile)ht.get(p.getStream());
            if (m == null) {
                m = new TiffFile();
                m.read(p.getStream());
                ht.put(p.getStream(), m);
            }

            // getFrame indexes the source file's directories, which follow the order of the pages
            // in that file.
            f.getImages().add(m.getImages().get(p.getFrame()));
        }

        // f is never read, so the file is written in the byte order of a new TiffHeader, not that
        // of the sources.
        f.save(output);
    }

    /**
     * Saves the TiffDocument to a given filename.
     *
     * @param filename The target filename.
     */
    public final void save(String filename) throws FileNotFoundException, IOException {
        FileImageOutputStream output = new FileImageOutputStream(new File(filename));
        save(output);
        output.close();
    }

    /**
     * Combines several TIFF streams into a single stream in the same order they
     * appear in the parameters. Do not rely on TiffDocument().save() to
     * properly flush and close the target stream.
     *
     * @param output The target ImageOutputStream.
     * @param inputs The ImageInputStreams to combine, in order.
     */
    public static void combine(ImageOutputStream output, ImageInputStream... inputs) throws IOException {
        // inputs is checked before output, so a call with both null reports the inputs message.
        if (inputs == null)
            throw new IllegalArgumentException(MESSAGES[2]);
        if (output == null)
            throw new IllegalArgumentException(MESSAGES[1]);
        if (inputs.length < 1)
            throw new IllegalArgumentException(MESSAGES[4]);

        for (int i = 0; i < inputs.length; i++)
            if (inputs[i] == null)
                throw new IllegalArgumentException(MESSAGES[5] + i + MESSAGES[3]);

        TiffDocument f = new TiffDocument(inputs[0]);
        for (int i = 1; i < inputs.length; i++) {
            TiffDocument m = new TiffDocument(inputs[i]);
            // Pages keep the order of the inputs; the first input's pages come first.
            f.pages.add(m.pages);
        }

        f.save(output);
    }

    /**
     * Combines several TIFF files into a single file in the same order they
     * appear in the parameters. This method has the same effect as calling
     * combine(output, ImageInputStream) except that you do not have to clean up
     * any streams created sourcing this method.
     *
     * @param output
     * The filename to write the combined file to.
     * @param inputs
     * The list of filenames to be combined, in order.
     */
    public static void combine(String output, String... inputs) throws IOException {
        if (output == null)
            throw new IllegalArgumentException(MESSAGES[0]);

        FileImageOutputStream f = new FileImageOutputStream(new File(output));
        // f is an ImageOutputStream, so this calls combine(ImageOutputStream, String...), which
        // opens and closes the input files.
        combine(f, inputs);
        f.close();
    }

    /**
     * Combines several TIFF files into a single file in the same order they
     * appear in the parameters. This method has the same effect an calling
     * combine(output, ImageInputStream) except that you do not have to clean up
     * any streams created sourcing this method.
     *
     * @param output
     * A stream containing the output.
     * @param inputs
     * The list of filenames to be combined, in order.
     */
    public static void combine(ImageOutputStream output, String... inputs) throws IOException {
        if (inputs == null)
            throw new IllegalArgumentException(MESSAGES[8]);
        if (output == null)
            throw new IllegalArgumentException(MESSAGES[9]);
        if (inputs.length < 1)
            throw new IllegalArgumentException(MESSAGES[12]);

        for (int i = 0; i < inputs.length; i++)
            if (inputs[i] == null)
                throw new IllegalArgumentException(MESSAGES[10] + i + MESSAGES[11]);

        ImageInputStream[] inputStreams = new ImageInputStream[inputs.length];

        // The finally block closes every input that was opened, even when opening a later one or
        // combining fails. The null check skips slots that were never reached. output is not
        // closed here.
        try {
            for (int i = 0; i < inputs.length; i++)
                inputStreams[i] = new FileImageInputStream(new File(inputs[i]));

            TiffDocument.combine(output, inputStreams);
        }
        finally {
            for (int i = 0; i < inputStreams.length; i++)
                if (inputStreams[i] != null)
                    inputStreams[i].close();
        }
    }

    private final void loadPages() throws IOException {
        TiffDecoder decoder = new TiffDecoder();
        // Every page shares this one input stream and differs only by its frame index.
        int n = decoder.getFrameCount(input);
        for (int i = 0; i < n; i++) {
            ImageInfo info = decoder.getImageInfo(input, i);
            TiffPage p = new TiffPage(this.input, i, info.getSize(), info.getPixelFormat(), info.getResolution());
            pages.add(p);
        }
    }

    private final boolean checkFormat(ImageInputStream input) throws IOException {
        TiffDecoder decoder = new TiffDecoder();
        boolean ok = decoder.isValidFormat(input);
        // Rewinds so that later reads start at the header, whatever the decoder consumed.
        input.seek(0L);
        return ok;
    }

}
