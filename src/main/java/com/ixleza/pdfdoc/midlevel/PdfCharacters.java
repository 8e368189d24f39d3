package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The tokenizer: reads PDF tokens (comments, names, numbers, strings, hex strings, words and delimiters) from a
 * stream, and finds the header and the cross-reference offset of a file.
 */
@AtalaInternal
public class PdfCharacters {
	private static final String HEADER = "%PDF-";
	private static final String START_XREF = "startxref";
	/**
	 * startxref is found only if it lies within the last 2048 bytes of the stream.
	 */
	private static final int TAIL_SEARCH = 2048;

	private ImageInputStream stream;

	public PdfCharacters(ImageInputStream stream) {
		this.stream = stream;
	}

	public final ImageInputStream getStream() {
		return stream;
	}

	public static boolean pdfIsOctalDigit(char c) {
		return c >= '0' && c <= '7';
	}

	static boolean isWhitespace(int c) {
		// PDF white-space bytes: NUL, tab, line feed, form feed, carriage return and space.
		return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
	}

	static boolean isDelimiter(int c) {
		// These bytes end a regular token. getToken also treats ')' as ending one.
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
			|| c == '{' || c == '}' || c == '/' || c == '%';
	}

	public void seekTo(long position) throws IOException {
		stream.seek(position);
	}

	public void seekRelative(long offset) throws IOException {
		stream.seek(stream.getStreamPosition() + offset);
	}

	/**
	 * Reads through the next end of line (CR, LF or CR LF) and returns the position after it.
	 */
	public long scanThroughNextNewline() throws IOException {
		int c;
		while ((c = stream.read()) >= 0) {
			if (c == '\n')
				break;
			if (c == '\r') {
				// A lone CR counts as an end of line. The byte after it is pushed back unless it
				// is LF.
				if (stream.read() != '\n')
					seekRelative(-1);
				break;
			}
		}
		return stream.getStreamPosition();
	}

	/**
	 * Reads the next token, or returns null at the end of the stream.
	 */
	public PdfToken getToken() throws IOException {
		StringBuilder text = new StringBuilder();
		PdfStringParser stringParser = null;
		long start = -1;
		TokenState state = TokenState.START;
		while (state != TokenState.DONE) {
			int c = stream.read();
			switch (state) {
			case START:
				if (c < 0)
					return null;
				if (isWhitespace(c))
					break;
				// start is the offset of the token's first byte, taken after leading white space
				// has been skipped.
				start = stream.getStreamPosition() - 1;
				text.append((char) c);
				if (c == '%')
					state = TokenState.COMMENT;
				else if (c == '(') {
					// The parser shares the text buffer and receives every byte that follows,
					// including the negative end-of-stream value.
					text.setLength(0);
					stringParser = new PdfStringParser(text.append('('));
					state = TokenState.STRING;
				}
				else if (c == '<')
					state = TokenState.HEX_ARRAY;
				else if (c == '>')
					state = TokenState.DICT_END;
				else if (c == '[' || c == ']' || c == '{' || c == '}' || c == ')')
					state = TokenState.DONE;
				else
					state = TokenState.TOKEN;
				break;
			case COMMENT:
				if (c < 0 || c == '\r' || c == '\n')
					state = TokenState.DONE;
				else
					text.append((char) c);
				break;
			case STRING:
				stringParser.addChar(c);
				if (stringParser.getIsDone())
					state = TokenState.DONE;
				break;
			case HEX_ARRAY:
				// A second '<' right away makes the "<<" token. Otherwise this is a hex string:
				// white space is dropped, and it ends at '>' or at the end of the data.
				if (c == '<' && text.length() == 1) {
					text.append('<');
					state = TokenState.DONE;
				}
				else if (c < 0)
					state = TokenState.DONE;
				else if (c == '>') {
					text.append('>');
					state = TokenState.DONE;
				}
				else if (!isWhitespace(c))
					text.append((char) c);
				break;
			case DICT_END:
				// A single '>' is returned by itself, and any other following byte is pushed back.
				if (c == '>')
					text.append('>');
				else if (c >= 0)
					seekRelative(-1);
				state = TokenState.DONE;
				break;
			case TOKEN:
				if (c < 0 || isWhitespace(c))
					state = TokenState.DONE;
				else if (isDelimiter(c) || c == ')') {
					seekRelative(-1);
					state = TokenState.DONE;
				}
				else
					text.append((char) c);
				break;
			default:
				state = TokenState.DONE;
				break;
			}
		}
		return new PdfToken(start, text.toString());
	}

	/**
	 * Finds the header's version (1.4 for "%PDF-1.4") in the first kilobyte, or returns -1 if there is none.
	 */
	public double approximateVersion() throws IOException {
		long at = findHeader();
		if (at < 0)
			return -1;
		stream.seek(at + HEADER.length());
		StringBuilder digits = new StringBuilder();
		int c;
		// Reads digits and dots up to the first other byte: "%PDF-1.7" gives 1.7, and "1.2.3"
		// fails to parse and gives -1.
		while ((c = stream.read()) >= 0 && (Character.isDigit(c) || c == '.'))
			digits.append((char) c);
		try {
			return Double.parseDouble(digits.toString());
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Tells whether the stream starts (within its first kilobyte) with a PDF header.
	 */
	public boolean isPdf() throws IOException {
		// The caller's position is restored even if the search throws.
		long position = stream.getStreamPosition();
		try {
			return findHeader() >= 0;
		}
		finally {
			stream.seek(position);
		}
	}

	private long findHeader() throws IOException {
		stream.seek(0);
		// The header must start within the first 1024 bytes. This leaves the stream after the
		// bytes it read.
		byte[] head = new byte[1024];
		int n = readFully(head);
		return indexOf(head, n, HEADER, false);
	}

	/**
	 * Seeks to the offset the last startxref of the file names; returns false if there is no such offset.
	 */
	public boolean goToXref() throws IOException {
		long length = stream.length();
		long tailStart = Math.max(0, length - TAIL_SEARCH);
		stream.seek(tailStart);
		// A stream shorter than TAIL_SEARCH is searched whole. The size never exceeds 2048, so the
		// int cast holds.
		byte[] tail = new byte[(int) (length - tailStart)];
		int n = readFully(tail);
		// Takes the last occurrence, so an incrementally updated file yields its most recent
		// cross-reference offset.
		long at = indexOf(tail, n, START_XREF, true);
		if (at < 0)
			return false;
		stream.seek(tailStart + at + START_XREF.length());
		PdfToken token = getToken();
		if (token == null || token.getTokenType() != TokenType.NUMBER)
			return false;
		long offset;
		try {
			offset = Long.parseLong(token.getText());
		}
		catch (NumberFormatException e) {
			return false;
		}
		// Rejects offsets outside the stream instead of seeking past its end.
		if (offset < 0 || offset >= length)
			return false;
		stream.seek(offset);
		return true;
	}

	/**
	 * Reads through the next occurrence of the text whose neighbours are of the given classes (1: whitespace, 2: a
	 * delimiter or the end of the data, 3: either, 0: anything); stops at the end of the data if there is none.
	 */
	protected void scanThroughNextToken(String token, int before, int after) throws IOException {
		int previous = -1;
		int c;
		while ((c = stream.read()) >= 0) {
			long next = stream.getStreamPosition();
			// At the start of the data, previous is -1. That matches classes 0, 2 and 3, but not
			// 1.
			if (c == token.charAt(0) && isOfClass(previous, before)) {
				int k = 1;
				while (k < token.length() && stream.read() == token.charAt(k))
					k++;
				if (k == token.length()) {
					int following = stream.read();
					if (isOfClass(following, after)) {
						if (following >= 0)
							seekRelative(-1);
						return;
					}
				}
				// On a failed match, returns to just after the first byte so that overlapping
				// occurrences are still tried.
				stream.seek(next);
			}
			previous = c;
		}
	}

	private static boolean isOfClass(int c, int characterClass) {
		return characterClass == 0 || ((characterClass & 1) != 0 && isWhitespace(c))
			|| ((characterClass & 2) != 0 && (c < 0 || isDelimiter(c)));
	}

	private int readFully(byte[] buffer) throws IOException {
		int n = 0;
		while (n < buffer.length) {
			// A single read may return fewer bytes than asked for. Reading stops when the buffer
			// is full or the data ends, and the count actually read is returned.
			int r = stream.read(buffer, n, buffer.length - n);
			if (r < 0)
				break;
			n += r;
		}
		return n;
	}

	private static long indexOf(byte[] data, int length, String text, boolean last) {
		long found = -1;
		// Compares signed bytes with chars, so only ASCII text can match. Returns the first match,
		// or the last if last is set, and -1 if none.
		for (int i = 0; i + text.length() <= length; i++) {
			int k = 0;
			while (k < text.length() && data[i + k] == text.charAt(k))
				k++;
			if (k == text.length()) {
				found = i;
				if (!last)
					break;
			}
		}
		return found;
	}
}
