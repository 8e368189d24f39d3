/*
 * Maps each file-syntax keyword to a procedure that rebuilds objects on the interpreter's stack.
 * Opening tokens push a mark, and closing tokens pop everything back to that mark to build a
 * dictionary or an array. Reference and obj pop an object number and a generation number. The
 * stream keyword also moves the scanner past the stream data, so the next token read is endstream.
 * One shared instance serves every interpreter through getProcs.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.pdfdoc.internals.ProcedureInvoker;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/**
 * The operator procedures of the file syntax (dictionaries, arrays, references, object definitions, streams,
 * true, false, null, trailer and startxref) that turn a run of tokens into objects on the interpreter's stack.
 */
@AtalaInternal
public class ParserRegistry implements ObjectLookup {
	/**
	 * Stateless apart from the handler table, so one shared instance serves every lookup.
	 */
	private static final ParserRegistry procs = new ParserRegistry();
	private static final String END_STREAM = "endstream";
	private static final String END_OBJ = "endobj";

	private HashMap<String, PdfObject> handlers = new HashMap<String, PdfObject>();

	private ParserRegistry() {
		register("<<", "dictBegin", false);
		register(">>", "dictEnd", false);
		register("[", "arrayBegin", false);
		register("]", "arrayEnd", false);
		register("R", "reference", false);
		register("obj", "objBegin", false);
		register(END_OBJ, "objEnd", true);
		register("stream", "streamBegin", false);
		register(END_STREAM, "streamEnd", false);
		register("true", "pushTrue", false);
		register("false", "pushFalse", false);
		register("null", "pushNull", false);
		register("trailer", "trailer", false);
		register("startxref", "startXref", true);
	}

	private void register(String operator, String method, boolean terminal) {
		// Each handler calls the named public method of this class with the interpreter as its
		// only argument; endobj and startxref are the two entries marked terminal.
		handlers.put(operator, new InvokableProcedure(new ProcedureInvoker(this, method, PdfContentInterpreter.class), terminal));
	}

	public static ObjectLookup getProcs() {
		return procs;
	}

	@Override
	public PdfObject get(String name) {
		return handlers.get(name);
	}

	public void dictBegin(PdfContentInterpreter interp) {
		interp.push(new MarkObject(MarkType.DICTIONARY));
	}

	public void dictEnd(PdfContentInterpreter interp) {
		// The items come back in the order they were pushed, so for << /A 1 /B 2 >> they are /A,
		// 1, /B, 2, and keys fall at even indexes.
		PdfObject[] items = interp.popThroughMark(MarkType.DICTIONARY);
		// An odd count, as in << /A 1 /B >>, means a key has no value.
		if ((items.length & 1) != 0)
			throw new PdfParseException("Dictionary has a key without a value");
		PdfDictionary dict = new PdfDictionary();
		for (int i = 0; i < items.length; i += 2) {
			if (items[i].getType() != ObjectType.NAME)
				throw new PdfParseException("Dictionary key is not a name: " + items[i].getType());
			dict.put((NameObject) items[i], items[i + 1]);
		}
		interp.push(dict);
	}

	public void arrayBegin(PdfContentInterpreter interp) {
		interp.push(new MarkObject(MarkType.ARRAY));
	}

	public void arrayEnd(PdfContentInterpreter interp) {
		interp.push(new ObjectArray(interp.popThroughMark(MarkType.ARRAY)));
	}

	private static int popInt(PdfContentInterpreter interp) {
		PdfObject obj = interp.pop();
		if (obj.getType() != ObjectType.NUMBER)
			throw new PdfParseException("Object number expected, found " + obj.getType());
		return ((NumberObject) obj).getIValue();
	}

	public void reference(PdfContentInterpreter interp) {
		// In "12 0 R" the generation 0 is on top, so it is popped before the object number 12.
		int generation = popInt(interp);
		interp.push(new ObjectReference(popInt(interp), generation));
	}

	public void objBegin(PdfContentInterpreter interp) {
		int generation = popInt(interp);
		interp.push(new ObjectReference(popInt(interp), generation));
	}

	public void objEnd(PdfContentInterpreter interp) {
		// Before endobj the stack holds the obj reference with the object's value above it.
		PdfObject value = interp.pop();
		PdfObject definition = interp.pop();
		if (!(definition instanceof ObjectReference))
			throw new PdfParseException("endobj without obj");
		((ObjectReference) definition).setObject(value);
		interp.push(definition);
	}

	public void streamBegin(PdfContentInterpreter interp) {
		// The dictionary is only looked at, not popped, so it stays on the stack as the stream's
		// object.
		PdfObject top = interp.index(0);
		if (top.getType() != ObjectType.DICTIONARY)
			throw new PdfParseException("stream without a dictionary");
		PdfDictionary dict = (PdfDictionary) top;
		PdfCharacters scanner = interp.getScanner();
		try {
			// the token reader took one character past the keyword
			scanner.seekRelative(-1L);
			// The data starts just past the end of line that follows the stream keyword.
			long streamStart = scanner.scanThroughNextNewline();
			dict.setIsStream(true);
			dict.setStreamStart(streamStart);
			long streamLength = readStreamLength(interp, dict);
			// The declared length is trusted only if endstream really follows it. The scanner is
			// then put back at that point so the next token read is endstream.
			if (streamLength >= 0) {
				scanner.seekTo(streamStart + streamLength);
				PdfToken end = scanner.getToken();
				if (end != null && end.getText().equals(END_STREAM)) {
					scanner.seekTo(streamStart + streamLength);
					return;
				}
			}
			// A missing, indirect-but-unresolvable or wrong length falls back to scanning. The
			// length found by the scan replaces /Length, cast to int.
			scanner.seekTo(streamStart);
			AtomicReference<Boolean> hitTerminal = new AtomicReference<Boolean>(false);
			streamLength = findStreamLength(scanner, streamStart, streamLength, hitTerminal);
			dict.put("Length", new NumberObject((int) streamLength));
		}
		catch (IOException e) {
			throw new PdfParseException("Cannot read stream: " + e.getMessage());
		}
	}

	private static long readStreamLength(PdfContentInterpreter interp, PdfDictionary dict) {
		PdfObject length = dict.get("Length");
		try {
			// An indirect /Length is resolved only once the document has a cross-reference table.
			// Any failure while resolving it gives -1, which forces a scan.
			if (length instanceof ObjectReference && interp.getDocument() != null
					&& interp.getDocument().getXrefTable() != null)
				length = ((ObjectReference) length).getObject(interp);
		}
		catch (RuntimeException e) {
			return -1;
		}
		if (length instanceof NumberObject)
			return ((NumberObject) length).getIValue();
		return -1;
	}

	/**
	 * Scans from the stream's start for the endstream keyword and returns the length of the data before it (less the
	 * end of line); leaves the scanner at the keyword. hitTerminal tells whether endstream was found (rather than
	 * endobj or the end of the file).
	 */
	public static long findStreamLength(PdfCharacters scanner, long streamStart, long streamLength,
			AtomicReference<Boolean> hitTerminal) throws IOException {
		ImageInputStream stream = scanner.getStream();
		stream.seek(streamStart);
		hitTerminal.set(false);
		long end;
		int matchedStream = 0, matchedObj = 0;
		while (true) {
			int c = stream.read();
			if (c < 0) {
				end = stream.getStreamPosition();
				break;
			}
			// Each counter holds how many leading characters of its keyword the last bytes
			// matched. On a mismatch the counter restarts at 1 if the byte is 'e' and at 0
			// otherwise. This way "eendstream" is still found.
			matchedStream = (c == END_STREAM.charAt(matchedStream)) ? matchedStream + 1 : (c == 'e' ? 1 : 0);
			matchedObj = (c == END_OBJ.charAt(matchedObj)) ? matchedObj + 1 : (c == 'e' ? 1 : 0);
			// The keyword has been fully read, so the data ends that many bytes back.
			if (matchedStream == END_STREAM.length()) {
				hitTerminal.set(true);
				end = stream.getStreamPosition() - END_STREAM.length();
				break;
			}
			// An endobj met before any endstream ends the data there, and hitTerminal stays false.
			if (matchedObj == END_OBJ.length()) {
				end = stream.getStreamPosition() - END_OBJ.length();
				break;
			}
		}
		stream.seek(end);
		long dataEnd = end;
		// One LF and then one CR before the keyword are dropped, so "abc\r\nendstream" starting at
		// 'a' gives 3. A lone CR is dropped too. The dataEnd > streamStart checks keep the length
		// from going below 0.
		if (dataEnd > streamStart) {
			stream.seek(dataEnd - 1);
			if (stream.read() == '\n')
				dataEnd--;
			if (dataEnd > streamStart) {
				stream.seek(dataEnd - 1);
				if (stream.read() == '\r')
					dataEnd--;
			}
		}
		// Leaves the stream at the keyword so the caller's next token is endstream or endobj.
		stream.seek(end);
		return dataEnd - streamStart;
	}

	/**
	 * The stream dictionary is already on the stack, so endstream leaves the stack as it is.
	 */
	public void streamEnd(PdfContentInterpreter interp) {
	}

	public void pushTrue(PdfContentInterpreter interp) {
		interp.push(new PdfBoolean(true));
	}

	public void pushFalse(PdfContentInterpreter interp) {
		interp.push(new PdfBoolean(false));
	}

	public void pushNull(PdfContentInterpreter interp) {
		interp.push(NullObject.getNull());
	}

	/**
	 * Trailer and startxref leave the stack as it is.
	 */
	public void trailer(PdfContentInterpreter interp) {
	}

	public void startXref(PdfContentInterpreter interp) {
	}
}
