/*
 * Represents a cross-reference stream in both directions. Reading decodes the stream's binary rows
 * using the field widths of /W over the object ranges of /Index, builds an XrefTable marked as
 * stream-based, and keeps the rest of the dictionary as the trailer. Writing, for a section built
 * from a writer, emits every entry of the writer's table as rows of fixed widths, groups
 * consecutive object numbers into /Index runs, and records the section's own position as the
 * writer's xref offset.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * A cross-reference stream: its table and the trailer its dictionary holds; read from a file, or built from a
 * writer's table to end an incremental update.
 */
@AtalaInternal
public class XrefSection implements StreamWritable {
	/**
	 * Keys that describe the stream itself rather than the document; they are stripped when the
	 * dictionary becomes a trailer.
	 */
	private static final String[] STREAM_KEYS = { "Type", "W", "Index", "Filter", "DecodeParms", "Length", "XRefStm" };
	/**
	 * Byte widths of the type, offset and generation fields when writing, so each written row is
	 * seven bytes.
	 */
	private static final int[] WRITE_WIDTHS = { 1, 4, 2 };

	private XrefTable table;
	private PdfTrailer trailer;
	/**
	 * Set only by the writer overload of createFrom; null for a section read from a file.
	 */
	private PdfDocumentWriter writer;

	private XrefSection(XrefTable table, PdfTrailer trailer) {
		this.table = table;
		this.trailer = trailer;
	}

	public final XrefTable getMLPdfXrefTable() {
		return table;
	}

	public final PdfTrailer getMLPdfTrailer() {
		return trailer;
	}

	/**
	 * Returns null when the entry is absent or not an array, so a caller can fall back to a
	 * default; a non-number element is a parse error.
	 */
	private static int[] intArray(PdfObject obj) {
		if (!(obj instanceof ObjectArray))
			return null;
		ObjectArray array = (ObjectArray) obj;
		int[] values = new int[array.length()];
		for (int i = 0; i < values.length; i++) {
			if (!(array.get(i) instanceof NumberObject))
				throw new PdfParseException("Number expected in cross-reference stream dictionary");
			values[i] = ((NumberObject) array.get(i)).getIValue();
		}
		return values;
	}

	/**
	 * Reads the cross-reference stream whose (already parsed) dictionary is given.
	 */
	public static XrefSection createFrom(PdfDictionary dict, ImageInputStream stream, boolean isFirst) throws IOException {
		PdfObject type = dict.get("Type");
		// Requires both /Type /XRef and a stream object; a plain dictionary of that type is
		// rejected.
		if (!(type instanceof NameObject) || !((NameObject) type).getValue().equals("XRef") || !dict.getIsStream())
			throw new PdfParseException("Not a cross-reference stream");
		int[] widths = intArray(dict.get("W"));
		PdfObject sizeObj = dict.get("Size");
		// Exactly three widths are needed because each row is read as three fields.
		if (widths == null || widths.length != 3 || !(sizeObj instanceof NumberObject))
			throw new PdfParseException("Cross-reference stream without /W or /Size");
		int[] index = intArray(dict.get("Index"));
		if (index == null)
			index = new int[] { 0, ((NumberObject) sizeObj).getIValue() };

		// Wraps the dictionary as a stream positioned at its data, so the declared filters are
		// undone before the rows are read.
		PdfStream data = PdfDictionary2.fromFilePdfDict(null, dict, PdfStream.class, false, null);
		data.setStream(stream);
		data.setOffset(dict.getStreamStart());
		InputStream in = data.buildDecodableStream().toInputStream();

		XrefTable table = new XrefTable();
		table.setFromXrefStream(true);
		// Index holds pairs of first number and count; the s + 1 bound ignores an odd trailing
		// element.
		for (int s = 0; s + 1 < index.length; s += 2) {
			for (int i = 0; i < index[s + 1]; i++) {
				int id = index[s] + i;
				// A zero width for the type field makes every row type 1; with W [0 3 1] each row
				// reads 3 offset bytes and 1 generation byte.
				long kind = (widths[0] == 0) ? 1 : readField(in, widths[0]);
				long second = readField(in, widths[1]);
				long third = readField(in, widths[2]);
				// readField returns -1 when the data ends, so any negative field means the stream
				// ran short.
				if (kind < 0 || second < 0 || third < 0)
					throw new PdfParseException("Cross-reference stream is too short");
				// Type 0 rows become free entries, type 1 offset entries and type 2 entries inside
				// an object stream; rows of any other type add nothing, leaving that number
				// without an entry.
				if (kind == 0)
					table.add(new XrefEntry(id, (int) second, (int) third));
				else if (kind == 1)
					table.add(new XrefEntry(id, second, (int) third));
				else if (kind == 2)
					table.add(new XrefStreamEntry(id, (int) second, third));
			}
		}

		PdfDictionary trailerDict = new PdfDictionary();
		// Copies the whole dictionary and then drops the stream-only keys, so document keys such
		// as /Root and /Size remain for the trailer.
		trailerDict.getValue().putAll(dict.getValue());
		for (String key : STREAM_KEYS)
			trailerDict.getValue().remove(PdfKeywordCache.fromString(key));
		return new XrefSection(table, PdfTrailer.createFrom(trailerDict, isFirst));
	}

	/**
	 * Reads width bytes big-endian; bytes 01 02 give 258, and width 0 gives 0 without reading.
	 */
	private static long readField(InputStream in, int width) throws IOException {
		long value = 0;
		for (int i = 0; i < width; i++) {
			int b = in.read();
			if (b < 0)
				return -1;
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * Builds the cross-reference stream that ends an incremental update of the writer.
	 */
	public static XrefSection createFrom(PdfDocumentWriter writer, PdfTrailer trailer) {
		// Keeps the writer's own table rather than a copy, so entries added before toStream runs
		// are written too.
		XrefSection section = new XrefSection(writer.getXrefTable(), trailer);
		section.writer = writer;
		return section;
	}

	@Override
	public void toStream(XrefEntry xref, PdfDocumentWriter documentWriter) {
		try {
			IndentedWriter out = documentWriter.getWriter();
			XrefEntry own = documentWriter.getReference(this);
			long position = out.getBaseStream().getStreamPosition();
			// The section's entry and the writer's xref offset both get the current position, the
			// start of this object.
			own.setOffset(position);
			documentWriter.setXrefOffset(position);
			// Size is the chain's highest object number plus one, as the table counts it.
			trailer.setSize(table.getCount());

			List<XrefEntry> list = table.getEntries();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			StringBuilder index = new StringBuilder();
			int i = 0;
			// Groups runs of consecutive numbers from the sorted entries; numbers 0, 1, 2, 5, 6
			// yield /Index [0 3 5 2].
			while (i < list.size()) {
				int j = i;
				while (j + 1 < list.size() && list.get(j + 1).getID() == list.get(j).getID() + 1)
					j++;
				index.append(list.get(i).getID()).append(' ').append(j - i + 1).append(' ');
				for (int k = i; k <= j; k++) {
					XrefEntry e = list.get(k);
					// Free entries are written as type 0 with offset 0, all others as type 1 with
					// their file offset.
					writeField(data, e.getIsFree() ? 0 : 1, WRITE_WIDTHS[0]);
					writeField(data, e.getIsFree() ? 0 : e.getOffset(), WRITE_WIDTHS[1]);
					writeField(data, e.getGeneration(), WRITE_WIDTHS[2]);
				}
				i = j + 1;
			}

			out.println(own.getID() + " " + own.getGeneration() + " obj");
			out.indent();
			out.println("<<");
			out.println("/Type /XRef");
			out.println("/W [" + WRITE_WIDTHS[0] + " " + WRITE_WIDTHS[1] + " " + WRITE_WIDTHS[2] + "]");
			out.println("/Index [" + index.toString().trim() + "]");
			out.println("/Length " + data.size());
			// The trailer's keys go into the same dictionary, which lets this stream stand in for
			// a trailer.
			trailer.writeProperties(own, documentWriter);
			out.exdent();
			out.println(">>");
			out.println("stream");
			// The rows are binary, so they go straight to the base stream rather than through the
			// text writer.
			out.getBaseStream().write(data.toByteArray());
			out.println();
			out.println("endstream");
			out.println("endobj");
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/**
	 * Writes the low width bytes of value, most significant first; value 258 with width 4 gives 00
	 * 00 01 02.
	 */
	private static void writeField(ByteArrayOutputStream data, long value, int width) {
		for (int i = width - 1; i >= 0; i--)
			data.write((int) (value >> (8 * i)) & 0xff);
	}
}
