package com.ixleza.pdfdoc;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Interface allows to load PDF from interface implementing classes or functions.
 */
public interface PdfStreamCreator {
	/**
	 * Creates ImageOutputStream to save page to 
	 * @param inputStreamPDF - ImageInputStream, source PDF stream (for example, the stream which was used to create the PdfDocument object)
	 * @param frame - int, frame index of page which should be saved in the created ImageOutputStream
	 * @return ImageOutputStream, stream which should receive future page data 
	 * @throws IOException
	 */
	ImageOutputStream create(ImageInputStream inputStreamPDF, int frame) throws IOException;
}
