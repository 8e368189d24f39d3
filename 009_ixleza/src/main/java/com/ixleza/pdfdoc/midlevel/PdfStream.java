package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * A stream: its dictionary, and its (still encoded) data as a range of an image input stream.
 */
@AtalaInternal
public class PdfStream extends PdfDictionary2 {
	private ImageInputStream stream;
	private long offset = 0;
	private PdfNumber length;
	private PdfObjectList filter;
	private PdfObjectList decodeParms;
	private PdfFileSpecification f;
	private PdfObjectList fFilter;
	private PdfObjectList fDecodeParms;

	public PdfStream() {
	}

	public PdfStream(ImageInputStream data) {
		try {
			setStream(data);
			setLength(new PdfNumber((int) data.length()));
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	public PdfStream(ImageInputStream data, long offset, int length) {
		this.stream = data;
		this.offset = offset;
		this.length = new PdfNumber(length);
	}

	@Override
	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
		if (document != null) {
			stream = document.getStream();
			offset = pdfDict.getStreamStart();
		}
	}

	@ParamSpec
	public final PdfNumber getLength() {
		return length;
	}

	public final void setLength(PdfNumber value) {
		length = value;
	}

	@ParamSpec(flags = 4, elementClass = PdfName.class)
	public final PdfObjectList getFilter() {
		return filter;
	}

	public final void setFilter(PdfObjectList value) {
		filter = value;
	}

	@ParamSpec(flags = 4)
	public final PdfObjectList getDecodeParms() {
		return decodeParms;
	}

	public final void setDecodeParms(PdfObjectList value) {
		decodeParms = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final PdfFileSpecification getF() {
		return f;
	}

	public final void setF(PdfFileSpecification value) {
		f = value;
	}

	@ParamSpec(flags = 4, version = 1.2, elementClass = PdfName.class)
	public final PdfObjectList getFFilter() {
		return fFilter;
	}

	public final void setFFilter(PdfObjectList value) {
		fFilter = value;
	}

	@ParamSpec(flags = 4, version = 1.2)
	public final PdfObjectList getFDecodeParms() {
		return fDecodeParms;
	}

	public final void setFDecodeParms(PdfObjectList value) {
		fDecodeParms = value;
	}

	public ImageInputStream getStream() {
		return stream;
	}

	public void setStream(ImageInputStream value) {
		stream = value;
		offset = 0;
	}

	/**
	 * Makes the bytes the stream's (encoded) data.
	 */
	void setContent(byte[] data) {
		setStream(new ByteArrayImageInputStream(data));
		setLength(new PdfNumber(data.length));
	}

	public final long getOffset() {
		return offset;
	}

	public final void setOffset(long value) {
		offset = value;
	}

	private InputStream rawData() {
		return new LimitedImageInputStream(stream, offset, length == null ? 0 : length.getIValue());
	}

	/**
	 * Builds the chain of filter stages that decodes the stream's data.
	 */
	public PdfFilterStream buildDecodableStream() {
		PdfFilterStream source = new InputStreamFilter(rawData());
		if (filter == null)
			return source;
		for (int i = 0; i < filter.size(); i++) {
			String name = String.valueOf(filter.get(i));
			Object parms = (decodeParms != null && i < decodeParms.size()) ? decodeParms.get(i) : null;
			PdfFilterStream stage;
			if (name.equals("FlateDecode") || name.equals("Fl"))
				stage = new InflateStage((PdfDictionary2) parms);
			else
				throw new PdfException("Unsupported stream filter: " + name);
			stage.wrap(source);
			source = stage;
		}
		return source;
	}

	/**
	 * Decodes the whole stream and returns it as text.
	 */
	public String readToEnd() {
		try {
			InputStream in = buildDecodableStream().toInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read())
				bytes.write(b);
			return textFromBytes(bytes.toByteArray());
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	@Override
	void writeDictionary(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		super.writeDictionary(xref, writer);
		writer.getWriter().println();
		writeStream(xref, writer);
	}

	/**
	 * Writes the stream's data, as it is, between the stream and endstream keywords.
	 */
	protected void writeStream(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writer.getWriter().println("stream");
		InputStream in = rawData();
		for (int b = in.read(); b >= 0; b = in.read())
			writer.getWriter().getBaseStream().write(b);
		writer.getWriter().println();
		writer.getWriter().print("endstream");
	}
}
