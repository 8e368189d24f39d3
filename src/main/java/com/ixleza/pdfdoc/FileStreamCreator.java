/*
 * Adapts FileStreamFactory to the PdfStreamCreator contract: create forwards the source stream and
 * entity index to makeStream, which opens a file output stream named from that index.
 */
package com.ixleza.pdfdoc;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

final class FileStreamCreator implements PdfStreamCreator {
	final FileStreamFactory factory;

	FileStreamCreator(FileStreamFactory factory) {
		this.factory = factory;
	}

	@Override
	public ImageOutputStream create(ImageInputStream source, int entityIndex) throws IOException {
		return factory.makeStream(source, entityIndex);
	}
}
