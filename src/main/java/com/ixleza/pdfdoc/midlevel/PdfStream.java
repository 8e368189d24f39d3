package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

/**
 * A stream: its dictionary, and its (still encoded) data as a range of an image input stream.
 */
@AtalaInternal
public class PdfStream extends PdfDictionary2 {
	private ImageInputStream stream;
	private long offset = 0;
	private PdfNumber length;
	private PdfObjectList filter = new PdfObjectList();
	private PdfObjectList decodeParms;
	private PdfFileSpecification f;
	private PdfObjectList fFilter;
	private PdfObjectList fDecodeParms;
	private boolean encoded = false;
	private PdfDocument2 document;
	private XrefEntry reference;
	private byte[] writeData;
	/**
	 * Shared by all streams; a subclass can supply other filter stages by overriding
	 * getCodecFactory.
	 */
	private static final PdfContext codecs = new PdfContext();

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

	/**
	 * The data is already encoded and taken as length bytes from offset; with no document it is
	 * never decrypted.
	 */
	public PdfStream(ImageInputStream data, long offset, int length) {
		this.stream = data;
		this.offset = offset;
		this.length = new PdfNumber(length);
		this.encoded = true;
	}

	@Override
	protected void initializeFromFilePdfDict(PdfDocument2 document, PdfDictionary pdfDict, boolean delayed, XrefEntry reference) {
		super.initializeFromFilePdfDict(document, pdfDict, delayed, reference);
		// Only a stream read from a document takes its data from the document's stream, starting
		// after the stream keyword; keeping the document and reference makes the data decrypted on
		// read and write.
		if (document != null) {
			stream = document.getStream();
			offset = pdfDict.getStreamStart();
			encoded = true;
			this.document = document;
			this.reference = reference;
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

	public static ImageInputStream getImageStream(PdfStream s) {
		return s.stream;
	}

	/**
	 * Makes the stream's data the whole of the given stream (its length the stream's).
	 */
	public void setStream(ImageInputStream value) {
		stream = value;
		offset = 0;
		encoded = false;
		// Data set here is not the document's, so it must not be decrypted with the document's
		// key.
		document = null;
		reference = null;
		try {
			// ImageInputStream.length() returns -1 when the length is unknown, and the previous
			// length is then kept.
			if (value != null && value.length() >= 0)
				length = new PdfNumber((int) value.length());
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/**
	 * Makes the stream's data the whole of the given stream, already encoded through the stream's filters.
	 */
	public void setEncodedStream(ImageInputStream value) {
		setStream(value);
		// Set after setStream, which clears it; encoded data is read for Length bytes only and
		// written with no filters applied.
		encoded = true;
	}

	/**
	 * Makes the bytes the stream's data.
	 */
	void setContent(byte[] data) {
		setStream(new ByteArrayImageInputStream(data));
		// Sets the length from the array, whatever length the stream reports.
		setLength(new PdfNumber(data.length));
	}

	public final long getOffset() {
		return offset;
	}

	public final void setOffset(long value) {
		offset = value;
	}

	/**
	 * The data as the stream holds it: a range of the file for a stream read, the whole stream for one made.
	 */
	private InputStream rawData() throws IOException {
		if (stream == null)
			return new java.io.ByteArrayInputStream(new byte[0]);
		// Encoded data is the Length bytes at the offset; data made in memory runs from the offset
		// to the end, so a 100-byte stream at offset 0 gives 100 bytes.
		long size = encoded ? (length == null ? 0 : length.getIValue()) : stream.length() - offset;
		return new LimitedImageInputStream(stream, offset, (int) size);
	}

	/**
	 * The factory of the filter stages the stream is read and written through.
	 */
	protected PdfContext getCodecFactory() {
		return codecs;
	}

	private Object parmsAt(PdfObjectList parms, int i) {
		return (parms != null && i < parms.size()) ? parms.get(i) : null;
	}

	/**
	 * Builds the chain of stages that decodes the stream's data: decryption (for a stream of an encrypted
	 * document), then the filters in order.
	 */
	public PdfFilterStream buildDecodableStream() {
		InputStream data;
		try {
			data = rawData();
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
		if (document != null && reference != null)
			data = document.decryptStream(data, reference);
		PdfFilterStream source = new InputStreamFilter(data);
		if (filter == null)
			return source;
		// Each stage reads from the one before, so the first filter decodes the raw data first;
		// missing DecodeParms entries give null.
		for (int i = 0; i < filter.size(); i++) {
			PdfFilterStream stage = getCodecFactory().getReadStream(filter.get(i), parmsAt(decodeParms, i));
			stage.wrap(source);
			source = stage;
		}
		return source;
	}

	/**
	 * The data as written: the data of a stream made in memory is encoded through its filters (the last one
	 * first); then it is encrypted if the writer encrypts.
	 */
	private byte[] encodeData(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		InputStream in = rawData();
		if (document != null && reference != null)
			in = document.decryptStream(in, reference);
		// Encoded data passes through unfiltered: it is only decrypted and then encrypted again
		// for the entry it is written under.
		return encode(in, xref, writer, encoded ? null : filter, decodeParms, getCodecFactory());
	}

	private byte[] encode(InputStream in, XrefEntry xref, PdfDocumentWriter writer, PdfObjectList filters,
			PdfObjectList parms, PdfContext codecs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = encryptionStream(bytes, xref, writer);
		PushFilter first = new OutputStreamSink(out);
		// Each stage pushes into the one before, so data meets the last filter first and the first
		// filter last, which decoding in list order undoes.
		if (filters != null)
			for (int i = 0; i < filters.size(); i++) {
				PushFilter stage = codecs.getWriteStream(filters.get(i), parmsAt(parms, i));
				stage.wrap(first);
				first = stage;
			}
		byte[] buffer = new byte[4096];
		first.begin();
		// Ends when read returns -1 at the end of the data.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			first.push(buffer, 0, n);
		first.end();
		// Closed before the bytes are taken so that anything out still holds reaches them.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Writes data the stream makes as it is written (an image from its pixels) between the stream keywords,
	 * encoded through the filters unless it is encoded already; the length, an indirect object written after
	 * the stream, takes the number of bytes written, which is returned.
	 */
	protected long writeStreamContents(InputStream source, XrefEntry xref, PdfDocumentWriter writer,
			PdfObjectList filters, PdfObjectList parms, PdfContext codecs, boolean alreadyEncoded) throws IOException {
		writeData = encode(source, xref, writer, alreadyEncoded ? null : filters, parms, codecs);
		// Set in place, so an indirect Length already registered with the writer takes the value.
		length.setIValue(writeData.length);
		writeStreamData(writer);
		return length.getIValue();
	}

	/**
	 * Decodes the whole stream and returns it as text.
	 */
	public String readToEnd() throws IOException {
		InputStream in = buildDecodableStream().toInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			bytes.write(b);
		return textFromBytes(bytes.toByteArray());
	}

	@Override
	void writeDictionary(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		// without data of its own the stream makes its data as it is written; its length follows it
		writeData = (stream == null) ? new byte[0] : encodeData(xref, writer);
		// The length counts the bytes actually written, after filtering and encryption.
		setLength(new PdfNumber(writeData.length));
		if (stream == null)
			writer.getReference(length);
		super.writeDictionary(xref, writer);
		writer.getWriter().println();
		writeStream(xref, writer);
	}

	/**
	 * Writes the stream's data between the stream and endstream keywords.
	 */
	protected void writeStream(XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writeStreamData(writer);
	}

	private void writeStreamData(PdfDocumentWriter writer) throws IOException {
		// The line break after the keyword is not part of the data, and the one before endstream
		// is not counted in the length.
		writer.getWriter().println("stream");
		writer.getWriter().getBaseStream().write(writeData);
		writer.getWriter().println();
		writer.getWriter().print("endstream");
		// Dropped once written, so the encoded bytes are held only between encoding and writing.
		writeData = null;
	}

	/**
	 * The MD5 hash of a range of a stream.
	 */
	public static byte[] calculateMD5Hash(ImageInputStream stream, long offset, int length) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			throw new PdfException(e.getMessage());
		}
		byte[] buffer = new byte[8192];
		stream.seek(offset);
		// Reads at most length bytes in chunks of up to 8192, stopping early at the end of the
		// stream; 20000 bytes are read as 8192, 8192 and 3616.
		for (int n; length > 0 && (n = stream.read(buffer, 0, Math.min(buffer.length, length))) > 0; length -= n)
			md5.update(buffer, 0, n);
		return md5.digest();
	}

	/**
	 * Tells whether the two streams hold the same raw (still encoded) data.
	 */
	public boolean rawStreamHashesMatch(PdfStream other) {
		// Streams without data or length never match, not even each other.
		if (stream == null || other.stream == null || length == null || other.length == null)
			return false;
		try {
			// Compares the stored bytes, so the same content under other filters or encryption
			// does not match.
			return Arrays.equals(calculateMD5Hash(stream, offset, length.getIValue()),
					calculateMD5Hash(other.stream, other.offset, other.length.getIValue()));
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}
}
