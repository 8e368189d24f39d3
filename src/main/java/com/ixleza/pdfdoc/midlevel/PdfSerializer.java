/*
 * Writes values of the typed model as PDF syntax and turns objects read from a file back into
 * typed values. On the writing side, writeObject dispatches on the runtime type of a value and on
 * the flags of its ParamDescriptor, then hands the value to the name, string, number, array or
 * reference helpers. Strings and byte arrays pass through encrypt, keyed to the indirect object
 * whose XrefEntry is passed along. On the reading side, realize follows an indirect reference and
 * reuses a value already realized for its entry. It then converts numbers, names, strings, arrays
 * and dictionaries to the requested Java type, or hands the object to realizeGeneric when no type
 * is given. The PDFDocEncoding and UTF-16BE text codecs and the PDF date form serve both
 * directions.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.BitFlag;
import com.ixleza.pdfdoc.internals.EnumSetUtils;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.internals.UriUtils;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Base of the objects of the typed model that write themselves, and the static helpers that write values and
 * realize read file objects as values of the typed model.
 */
@AtalaInternal
public abstract class PdfSerializer implements StreamWritable {

	/**
	 * Subclasses write their whole body here; writeObject calls it for an object written inline,
	 * passing the entry of the enclosing indirect object, which string encryption is keyed on.
	 */
	@Override
	public abstract void toStream(XrefEntry xref, PdfDocumentWriter writer);

	/**
	 * Each UTF-8 byte is copied as a character unless it needs escaping.
	 */
	public static void writeName(String name, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		StringBuilder s = new StringBuilder("/");
		for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			// Bytes outside 0x21..0x7E, the '#' itself and delimiters become '#' plus two hex
			// digits, so the name "A B" is written as /A#20B.
			if (c < 0x21 || c > 0x7e || c == '#' || PdfCharacters.isDelimiter(c))
				s.append('#').append(String.format("%02X", c));
			else
				s.append((char) c);
		}
		// The trailing space separates the name from the next token.
		s.append(' ');
		writer.getWriter().print(s.toString());
	}

	/**
	 * Asks the writer for the entry assigned to the object and prints it as an indirect reference,
	 * e.g. "12 0 R " for id 12, generation 0.
	 */
	public static void writeReferencedObject(Object obj, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		XrefEntry entry = writer.getReference(obj);
		writer.getWriter().print(entry.getID() + " " + entry.getGeneration() + " R ");
	}

	/**
	 * Tells the writer the object's definition begins, then prints its header, e.g. "12 0 obj";
	 * writeReferenceDefinitionEnd closes it with endobj.
	 */
	public static void writeReferenceDefinitionBegin(Object obj, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writer.beginWritingReferenceableObject(obj);
		writer.getWriter().println(xref.getID() + " " + xref.getGeneration() + " obj");
	}

	public static void writeReferenceDefinitionEnd(Object obj, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writer.getWriter().println();
		writer.getWriter().println("endobj");
	}

	/**
	 * Every item is written as an indirect reference, never inline, whatever its type.
	 */
	public static void writeArrayOfReferences(PdfObjectList list, XrefEntry xref, PdfDocumentWriter writer) throws IOException {
		writer.getWriter().print("[");
		for (Object item : list)
			writeReferencedObject(item, xref, writer);
		writer.getWriter().print("] ");
	}

	/**
	 * Each number is rounded to the descriptor's precision by doubleWriter.
	 */
	public static void writeArray(double[] values, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		writer.getWriter().print("[");
		for (double v : values)
			doubleWriter(v, xref, writer, pd.getPrecision());
		writer.getWriter().print("] ");
	}

	/**
	 * Writes the key and colour only when hasColor is set and the colour is not null; it returns
	 * true in every case, so the result does not tell whether anything was written.
	 */
	public static boolean writeColorOptional(String key, Color color, XrefEntry xref, PdfDocumentWriter writer,
			boolean hasColor, ParamDescriptor pd) throws IOException {
		if (!hasColor || color == null)
			return true;
		writeName(key, xref, writer);
		writeObject(color, xref, writer, pd);
		return true;
	}

	/**
	 * As with colours, the key and number are written only when write is set, and true is returned
	 * either way.
	 */
	public static boolean writeNumberOptional(String key, int value, XrefEntry xref, PdfDocumentWriter writer,
			boolean write) throws IOException {
		if (write) {
			writeName(key, xref, writer);
			intWriter(value, xref, writer, null);
		}
		return true;
	}

	/**
	 * The stream that encrypts what is written for the object of the entry, or the stream itself if the writer
	 * does not encrypt it (no entry: a trailer; the encryption dictionary's entry).
	 */
	static OutputStream encryptionStream(OutputStream out, XrefEntry xref, PdfDocumentWriter writer) {
		Encryption encryption = writer.getEncryption();
		// Output passes through unchanged when the writer is not encrypting, when there is no
		// entry, or when the entry is the one assigned to the encryption object, so that
		// dictionary's own strings are left as they are.
		if (!writer.isEncrypting() || xref == null || (writer.hasReference(encryption) && writer.getReference(encryption) == xref))
			return out;
		// The cryptographer is chosen by the entry's ID and generation, so each indirect object's
		// data is encrypted for that object.
		return PdfEncryption.getCryptographer((EncryptionDictionary) encryption, null, xref.getID(), xref.getGeneration())
				.getEncryptionStream(out);
	}

	/**
	 * The bytes of a string as written for the object of the entry: encrypted if the writer encrypts it.
	 */
	static byte[] encrypt(byte[] data, XrefEntry xref, PdfDocumentWriter writer) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			OutputStream out = encryptionStream(bytes, xref, writer);
			out.write(data);
			// Closing before toByteArray lets the encrypting stream emit anything it still holds.
			out.close();
			return bytes.toByteArray();
		}
		catch (IOException e) {
			// An IOException is rethrown unchecked as a PdfException that carries only its
			// message.
			throw new PdfException(e.getMessage());
		}
	}

	public static void stringWriter(String value, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		// A descriptor with IS_NAME makes the value a name such as /Value instead of a string.
		if (pd != null && (pd.getFlags() & ParamFlags.IS_NAME) != 0) {
			writeName(value, xref, writer);
			return;
		}
		// The text is turned into PDFDocEncoding or UTF-16BE bytes, encrypted for the entry, then
		// printed as a string literal by PdfString.toPdfString.
		writer.getWriter().print(PdfString.toPdfString(encrypt(toByteArray(value), xref, writer), true) + " ");
	}

	public static void intWriter(int value, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		writer.getWriter().print(Integer.toString(value) + " ");
	}

	public static void doubleWriter(double value, XrefEntry xref, PdfDocumentWriter writer, int precision) throws IOException {
		// new BigDecimal(double) holds the exact binary value, so 0.1 at precision 6 is rounded
		// half-up to 0.100000 and stripped to "0.1"; with precision 0 or less no rounding is done
		// and the full expansion is printed.
		BigDecimal d = new BigDecimal(value);
		if (precision > 0)
			d = d.setScale(precision, BigDecimal.ROUND_HALF_UP);
		// toPlainString keeps 100 from being printed as 1E+2 after stripTrailingZeros.
		String text = d.stripTrailingZeros().toPlainString();
		writer.getWriter().print(text + " ");
	}

	public static void rectangleFloatWriter(Rectangle2D.Float rect, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		// A rectangle is written as [minX minY maxX maxY]; x 10, y 20, width 30, height 40 gives
		// [10 20 40 60].
		writeArray(new double[] { rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY() }, xref, writer, pd);
	}

	public static void objectListWriter(PdfObjectList list, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		// With ARRAY_OF_REFERENCES_REQUIRED, every item becomes a reference.
		if (pd != null && (pd.getFlags() & ParamFlags.ARRAY_OF_REFERENCES_REQUIRED) != 0) {
			writeArrayOfReferences(list, xref, writer);
			return;
		}
		writer.getWriter().print("[");
		// Otherwise each item gets a copy of the descriptor without REFERENCE_REQUIRED, so the
		// flag that applies to the list itself does not force its items to be references.
		for (Object item : list)
			writeObject(item, xref, writer, pd == null ? null : new ParamDescriptor(pd.getVersion(),
					pd.getFlags() & ~ParamFlags.REFERENCE_REQUIRED, pd.getPrecision(), pd.getElementClass(), null));
		writer.getWriter().print("] ");
	}

	/**
	 * Writes a value: an indirect object as a reference (unless it is the object the entry defines), others inline.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void writeObject(Object value, XrefEntry xref, PdfDocumentWriter writer, ParamDescriptor pd) throws IOException {
		// Without a descriptor the flags are 0, so no reference, name or number forcing applies,
		// and other numbers use precision 6.
		int flags = (pd == null) ? 0 : pd.getFlags();
		IndentedWriter out = writer.getWriter();
		if (value == null) {
			out.print("null ");
		}
		else if ((flags & ParamFlags.REFERENCE_REQUIRED) != 0 && !(value instanceof PdfObjectList)
				&& writer.getReference(value) != xref) {
			// With REFERENCE_REQUIRED, any value except a list is written as a reference. The
			// exception is the object whose entry is being defined: it falls through to the
			// branches below and is written inline.
			writeReferencedObject(value, xref, writer);
		}
		else if (value instanceof StreamWritable) {
			// a stream is always an indirect object
			boolean stream = value instanceof PdfStream || value instanceof DeferredStreamHolder;
			// Streams, and any other writable object the writer has already given a reference, are
			// written as references. An unreferenced dictionary is written inline. Comparing with
			// xref keeps an object from referencing itself inside its own definition.
			if ((stream || writer.hasReference(value)) && writer.getReference(value) != xref)
				writeReferencedObject(value, xref, writer);
			else
				((StreamWritable) value).toStream(xref, writer);
		}
		else if (value instanceof String)
			stringWriter((String) value, xref, writer, pd);
		else if (value instanceof NameObject)
			writeName(((NameObject) value).getValue(), xref, writer);
		else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
			out.print(value.toString() + " ");
		else if (value instanceof Number)
			doubleWriter(((Number) value).doubleValue(), xref, writer, pd == null ? 6 : pd.getPrecision());
		else if (value instanceof Boolean)
			out.print(value.toString() + " ");
		else if (value instanceof BitFlag) {
			// A bit flag is written as its integer when the descriptor has IS_NUMBER, otherwise as
			// a name; WIN_ANSI_ENCODING gives 3 or /WinAnsiEncoding.
			if ((flags & ParamFlags.IS_NUMBER) != 0)
				intWriter(((BitFlag) value).value(), xref, writer, pd);
			else
				writeName(((BitFlag) value).nameString(), xref, writer);
		}
		else if (value instanceof EnumSet)
			intWriter(valueOf((EnumSet) value), xref, writer, pd);
		else if (value instanceof DateTime)
			stringWriter(dateToString((DateTime) value), xref, writer, null);
		else if (value instanceof byte[])
			out.print(PdfString.toPdfString(encrypt((byte[]) value, xref, writer), true) + " ");
		else if (value instanceof double[])
			writeArray((double[]) value, xref, writer, pd == null ? new ParamDescriptor() : pd);
		else if (value instanceof Rectangle2D.Float)
			rectangleFloatWriter((Rectangle2D.Float) value, xref, writer, pd == null ? new ParamDescriptor() : pd);
		else if (value instanceof PdfObjectList)
			objectListWriter((PdfObjectList) value, xref, writer, pd);
		else if (value instanceof Color) {
			// Only the RGB components are written, so a colour read from four CMYK components
			// comes back out as a three-number array.
			float[] rgb = ((Color) value).getRGBColorComponents(null);
			writeArray(new double[] { rgb[0], rgb[1], rgb[2] }, xref, writer, pd == null ? new ParamDescriptor() : pd);
		}
		else if (value.getClass().isArray()) {
			// Any other Java array is written element by element with no descriptor, so its
			// numbers use the default precision and no reference flags apply.
			out.print("[");
			for (int i = 0; i < Array.getLength(value); i++)
				writeObject(Array.get(value, i), xref, writer, null);
			out.print("] ");
		}
		else
			stringWriter(value.toString(), xref, writer, pd);
	}

	/**
	 * Sets a value that a file may hold as a text string or as a stream through the property of its form;
	 * returns whether it was either.
	 */
	public static boolean setStringOrStreamProperty(PropertyDescriptor stringProperty, PropertyDescriptor streamProperty,
			Object target, Object value) {
		// Anything else, including null, leaves both properties untouched and gives false.
		if (value instanceof String)
			stringProperty.setValue(target, value);
		else if (value instanceof PdfStream)
			streamProperty.setValue(target, value);
		else
			return false;
		return true;
	}

	/**
	 * The colour of an array of 0 (none), 1 (gray), 3 (RGB) or 4 (CMYK) components.
	 */
	static Color colorOf(double[] v) {
		// Null or an empty array gives no colour.
		if (v == null || v.length == 0)
			return null;
		// One or two components are read as gray from the first.
		if (v.length < 3)
			return new Color((float) v[0], (float) v[0], (float) v[0]);
		if (v.length == 3)
			return new Color((float) v[0], (float) v[1], (float) v[2]);
		// Four or more components use the first four as CMYK, each channel being (1 - c)(1 - k);
		// [0 1 1 0.5] gives red 0.5, green 0, blue 0. Values outside 0..1 make the Color
		// constructor throw IllegalArgumentException.
		return new Color((float) ((1 - v[0]) * (1 - v[3])), (float) ((1 - v[1]) * (1 - v[3])), (float) ((1 - v[2]) * (1 - v[3])));
	}

	public static <E extends Enum<E> & BitFlag> int valueOf(EnumSet<E> set) {
		return EnumSetUtils.intValue(set);
	}

	public static boolean isInvalid(double value) {
		return Double.isNaN(value) || Double.isInfinite(value);
	}

	public static boolean isInvalid(Double value) {
		// Null, NaN and both infinities all count as invalid.
		return value == null || isInvalid(value.doubleValue());
	}

	/**
	 * Tells whether the text can be written in PDFDocEncoding (otherwise it is written as UTF-16BE).
	 */
	public static boolean isPDFDocEncoding(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Accepted characters are printable ASCII 0x20..0x7E, tab, LF, CR, and 0xA1..0xFF
			// except 0xAD. Any other control character, 0xA0, 0xAD or anything above 0xFF forces
			// UTF-16BE.
			if (!((c >= 0x20 && c < 0x7f) || c == '\t' || c == '\n' || c == '\r' || (c > 0xa0 && c <= 0xff && c != 0xad)))
				return false;
		}
		return true;
	}

	/**
	 * The bytes of a text string: PDFDocEncoding where it can be, else UTF-16BE with its byte order mark.
	 */
	public static byte[] toByteArray(String text) {
		if (isPDFDocEncoding(text))
			return text.getBytes(StandardCharsets.ISO_8859_1);
		byte[] utf16 = text.getBytes(StandardCharsets.UTF_16BE);
		byte[] result = new byte[utf16.length + 2];
		// The FE FF prefix is the mark textFromBytes looks for when reading; "€" gives FE FF 20
		// AC.
		result[0] = (byte) 0xfe;
		result[1] = (byte) 0xff;
		System.arraycopy(utf16, 0, result, 2, utf16.length);
		return result;
	}

	static String textFromBytes(byte[] data) {
		// Reading checks for the UTF-16BE mark FE FF, then the UTF-8 mark EF BB BF, and drops
		// whichever mark it finds.
		if (data.length >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff)
			return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
		if (data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf)
			return new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
		StringBuilder text = new StringBuilder(data.length);
		for (byte b : data) {
			int c = b & 0xff;
			// Without a mark each byte is one char: bytes 0x18..0x1F and 0x80..0xA0 index the two
			// tables by their offset, so 0x82 gives the third char of PDF_DOC_80; every other byte
			// keeps its Latin-1 value.
			text.append((c >= 0x18 && c < 0x20) ? PDF_DOC_18.charAt(c - 0x18)
				: (c >= 0x80 && c <= 0xa0) ? PDF_DOC_80.charAt(c - 0x80) : (char) c);
		}
		return text.toString();
	}

	/**
	 * The bytes of text read from single-byte PDFDocEncoding (the inverse of reading it).
	 */
	static byte[] bytesOfText(String text) {
		byte[] data = new byte[text.length()];
		for (int i = 0; i < data.length; i++) {
			char c = text.charAt(i);
			int at18 = PDF_DOC_18.indexOf(c), at80 = PDF_DOC_80.indexOf(c);
			// Each char is looked up in both tables; if found, it gives back its table byte, so
			// PDF_DOC_80's third char becomes 0x82. Other chars are cast to a byte, which keeps
			// only their low eight bits.
			data[i] = (byte) (at18 >= 0 ? 0x18 + at18 : at80 >= 0 ? 0x80 + at80 : c);
		}
		return data;
	}

	/** PDFDocEncoding where it differs from Latin-1 (PDF 32000-1, table D.2): bytes 18-1F and 80-9F. */
	private static final String PDF_DOC_18 = "\u02d8\u02c7\u02c6\u02d9\u02dd\u02db\u02da\u02dc";
	/**
	 * Holds 33 chars, one for each byte 0x80..0xA0, as PDF_DOC_18 holds 8 for 0x18..0x1F; the byte
	 * is the table's base plus the char's index.
	 */
	private static final String PDF_DOC_80 = "\u2022\u2020\u2021\u2026\u2014\u2013\u0192\u2044\u2039\u203a\u2212\u2030"
		+ "\u201e\u201c\u201d\u2018\u2019\u201a\u2122\ufb01\ufb02\u0141\u0152\u0160\u0178\u017d\u0131\u0142\u0153"
		+ "\u0161\u017e\ufffd\u20ac";

	static byte[] bytesOf(String rawChars) {
		// Each char below 0x100 becomes the byte of the same value; realize uses this to get a
		// string object's bytes before decrypting them.
		return rawChars.getBytes(StandardCharsets.ISO_8859_1);
	}

	static String dateToString(DateTime date) {
		// The zone's offset at that instant, in minutes, picks the suffix: 0 gives Z, +90 gives
		// +01'30', -300 gives -05'00'.
		int offset = date.getZone().getOffset(date.getMillis()) / 60000;
		String zone = (offset == 0) ? "Z" : String.format("%c%02d'%02d'", offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60);
		return String.format("D:%04d%02d%02d%02d%02d%02d", date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(),
				date.getHourOfDay(), date.getMinuteOfHour(), date.getSecondOfMinute()) + zone;
	}

	/**
	 * Parses a PDF date (D:YYYYMMDDHHmmSSOHH'mm'; every part after the year may be left out); null if it is not one.
	 */
	static DateTime parseDate(String text) {
		String s = text.trim();
		if (s.startsWith("D:"))
			s = s.substring(2);
		int[] parts = { 0, 1, 1, 0, 0, 0 };
		int[] widths = { 4, 2, 2, 2, 2, 2 };
		int pos = 0;
		// Fields are read in order with widths 4, 2, 2, 2, 2, 2 while enough characters remain and
		// the next one is a digit. Unread fields keep their defaults, so a year alone gives the
		// first of January at midnight.
		for (int i = 0; i < parts.length && pos + widths[i] <= s.length()
				&& Character.isDigit(s.charAt(pos)); i++) {
			try {
				parts[i] = Integer.parseInt(s.substring(pos, pos + widths[i]));
			}
			catch (NumberFormatException e) {
				return i == 0 ? null : null;
			}
			pos += widths[i];
		}
		// Fewer than four digits read means no year, so the text is not a date.
		if (pos < 4)
			return null;
		DateTimeZone zone = DateTimeZone.UTC;
		// Only + or - sets an offset: non-digits are dropped, the first two digits are hours and
		// the next two minutes, so +05'30' gives +5:30, and both are negated for -; anything else
		// leaves UTC.
		if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
			String digits = s.substring(pos + 1).replaceAll("[^0-9]", "");
			int hours = digits.length() >= 2 ? Integer.parseInt(digits.substring(0, 2)) : 0;
			int minutes = digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) : 0;
			int sign = s.charAt(pos) == '-' ? -1 : 1;
			zone = DateTimeZone.forOffsetHoursMinutes(sign * hours, sign * minutes);
		}
		try {
			return new DateTime(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], zone);
		}
		catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The value of a number (a PdfNumber or a Java number); null for anything else.
	 */
	public static Double doubleFromNumber(Object value) {
		if (value instanceof PdfNumber)
			return ((PdfNumber) value).getValue();
		return (value instanceof Number) ? ((Number) value).doubleValue() : null;
	}

	public static double[] doubleArrayFromArrayOfPdfNumber(Object value) {
		// A double[] is returned as it is.
		if (value instanceof double[])
			return (double[]) value;
		if (!(value instanceof PdfObjectList))
			return null;
		PdfObjectList list = (PdfObjectList) value;
		double[] result = new double[list.size()];
		for (int i = 0; i < result.length; i++) {
			Object item = list.get(i);
			// Each item of a list must be a PdfNumber or a Number.
			result[i] = (item instanceof PdfNumber) ? ((PdfNumber) item).getValue() : ((Number) item).doubleValue();
		}
		return result;
	}

	public static Object fromFilePdfObject(PdfDocument2 doc, PdfObject obj, boolean delayed, XrefEntry xref) {
		return fromFilePdfObject(doc, obj, null, delayed, xref);
	}

	/**
	 * Realizes a file object as a value of the given type (or, for a null type, of the type that suits it),
	 * following indirect references; indirect dictionaries are realized once per document.
	 */
	public static Object fromFilePdfObject(PdfDocument2 doc, PdfObject obj, Class<?> type, boolean delayed, XrefEntry xref) {
		return realize(doc, obj, type, null, 0, delayed, xref);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object realize(PdfDocument2 doc, PdfObject obj, Class<?> type, Class<?> elementClass, int flags,
			boolean delayed, XrefEntry xref) {
		// Object.class is treated as no type, so realizeGeneric decides.
		if (type == Object.class)
			type = null;
		if (obj == null)
			return null;
		// An object that already is the requested PdfObject kind is returned unchanged.
		if (type != null && PdfObject.class.isAssignableFrom(type) && type.isInstance(obj))
			return obj;
		if (obj instanceof ObjectReference) {
			ObjectReference ref = (ObjectReference) obj;
			// For a reference not yet resolved, the document's cache is tried first, under the
			// entry of the referenced id and generation; a cached value is used only if it fits
			// the requested type.
			if (ref.getObject(null) == null && doc != null) {
				XrefEntry own = doc.getXrefTable().get(ref.getId(), ref.getGeneration());
				Object cached = doc.getRealizedObject(own);
				if (cached != null && (type == null || type.isInstance(cached)))
					return cached;
			}
			// Dereferencing puts the referenced object's own entry in the holder, and that entry
			// replaces xref. Strings inside are then decrypted with the key of the object that
			// holds them.
			AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>(xref);
			obj = (doc != null) ? doc.dereferenceFileObjectIfNeeded(obj, entry) : ref.getObject(null);
			xref = entry.get();
			if (obj == null)
				return null;
			if (type != null && PdfObject.class.isAssignableFrom(type) && type.isInstance(obj))
				return obj;
		}
		// The null object, direct or referenced, realizes as Java null.
		if (obj instanceof NullObject)
			return null;
		if (type == null)
			return realizeGeneric(doc, obj, delayed, xref);
		if (PdfDictionary2.class.isAssignableFrom(type))
			return (obj instanceof PdfDictionary) ? PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary) obj, type, delayed, xref) : null;
		// A single non-array value asked for as a list becomes a one-item list.
		if (type == PdfObjectList.class) {
			PdfObjectList list = new PdfObjectList();
			if (obj instanceof ObjectArray) {
				ObjectArray array = (ObjectArray) obj;
				// an array in the list is read as an array
				for (int i = 0; i < array.length(); i++)
					list.add(realize(doc, array.get(i), (elementClass == null && array.get(i) instanceof ObjectArray)
							? Object[].class : elementClass, null, 0, delayed, xref));
			}
			else
				list.add(realize(doc, obj, elementClass, null, 0, delayed, xref));
			return list;
		}
		if (type.isArray() && obj instanceof ObjectArray) {
			ObjectArray array = (ObjectArray) obj;
			Object result = Array.newInstance(type.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				Object item = realize(doc, array.get(i), type.getComponentType(), null, 0, delayed, xref);
				// Items that realize to null are skipped and keep the array's default, so a null
				// inside a double[] stays 0.
				if (item != null)
					Array.set(result, i, item);
			}
			return result;
		}
		if (type == Rectangle2D.Float.class && obj instanceof ObjectArray) {
			double[] v = (double[]) realize(doc, obj, double[].class, null, 0, delayed, xref);
			// Any length other than 4 gives null.
			if (v.length != 4)
				return null;
			// The corners may come in either order: [40 60 10 20] gives x 10, y 20, width 30,
			// height 40.
			return new Rectangle2D.Float((float) Math.min(v[0], v[2]), (float) Math.min(v[1], v[3]),
					(float) Math.abs(v[2] - v[0]), (float) Math.abs(v[3] - v[1]));
		}
		if (type == Color.class && obj instanceof ObjectArray)
			return colorOf((double[]) realize(doc, obj, double[].class, null, 0, delayed, xref));
		if (obj instanceof NumberObject) {
			NumberObject n = (NumberObject) obj;
			if (type == int.class || type == Integer.class)
				return n.getIValue();
			// A long is cut from the real value by the cast, so 2.9 gives 2; a PdfNumber keeps
			// whether the number was an integer.
			if (type == long.class || type == Long.class)
				return (long) n.getValue();
			if (type == double.class || type == Double.class)
				return n.getValue();
			if (type == float.class || type == Float.class)
				return (float) n.getValue();
			if (type == PdfNumber.class)
				return n.isInt() ? new PdfNumber(n.getIValue()) : new PdfNumber(n.getValue());
			if (type == EnumSet.class && elementClass != null && elementClass.isEnum())
				return ((BitFlag) elementClass.getEnumConstants()[0]).setvalueof(n.getIValue());
			if (type.isEnum() && BitFlag.class.isAssignableFrom(type))
				return ((BitFlag) type.getEnumConstants()[0]).valueof(n.getIValue());
		}
		if (obj instanceof PdfBoolean && (type == boolean.class || type == Boolean.class))
			return ((PdfBoolean) obj).getValue();
		// A name can become a String, a PdfName, or a BitFlag enum found by valueof with the
		// name's text.
		if (obj instanceof NameObject) {
			String name = ((NameObject) obj).getValue();
			if (type == String.class)
				return name;
			if (type == PdfName.class)
				return PdfName.fromString(name);
			if (type.isEnum() && BitFlag.class.isAssignableFrom(type))
				return ((BitFlag) type.getEnumConstants()[0]).valueof(name);
		}
		if (obj instanceof StringObject || obj instanceof PdfBinaryData) {
			byte[] data = (obj instanceof StringObject) ? bytesOf(((StringObject) obj).getValue()) : ((PdfBinaryData) obj).getValue();
			// Both string forms are decrypted for the current entry before any decoding, so text,
			// PdfString, raw bytes, dates and URIs all see the decrypted bytes.
			if (doc != null)
				data = doc.decrypt(data, xref);
			if (type == String.class)
				return textFromBytes(data);
			if (type == PdfString.class) {
				PdfString s = new PdfString();
				s.setData(data);
				return s;
			}
			if (type == byte[].class)
				return data;
			if (type == DateTime.class)
				return parseDate(textFromBytes(data));
			if (type == URI.class)
				return UriUtils.makeUri(textFromBytes(data));
		}
		// Any other pairing is realized generically and kept only if the result has the requested
		// type; a dictionary asked for as Integer gives null.
		Object generic = realizeGeneric(doc, obj, delayed, xref);
		return type.isInstance(generic) ? generic : null;
	}

	/**
	 * Integers come back as Integer and reals as Double. Strings are decoded as text, and arrays
	 * become a PdfObjectList. Dictionaries and streams become the class that ObjectTypes picks for
	 * them, and any other kind gives null.
	 */
	private static Object realizeGeneric(PdfDocument2 doc, PdfObject obj, boolean delayed, XrefEntry xref) {
		switch (obj.getType()) {
		case NUMBER:
			NumberObject n = (NumberObject) obj;
			return n.isInt() ? (Object) n.getIValue() : (Object) n.getValue();
		case STRING:
		case BINARY_DATA:
			return realize(doc, obj, String.class, null, 0, delayed, xref);
		case NAME:
			return PdfName.fromString(((NameObject) obj).getValue());
		case BOOL:
			return ((PdfBoolean) obj).getValue();
		case ARRAY:
			return realize(doc, obj, PdfObjectList.class, null, 0, delayed, xref);
		case DICTIONARY:
		case STREAM:
			return PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary) obj, ObjectTypes.objectTypeFromFilePdfDict(doc, (PdfDictionary) obj), delayed, xref);
		default:
			return null;
		}
	}
}
