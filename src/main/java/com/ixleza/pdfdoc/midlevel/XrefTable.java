package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.stream.ImageInputStream;

/**
 * One cross-reference section; the sections of a file are chained from the newest (getNext is the older one).
 */
@AtalaInternal
public class XrefTable {
	/**
	 * Keyed by object number, so entries stay in ascending order, which toStream and XrefSection
	 * rely on. Adding an existing number replaces its entry.
	 */
	private TreeMap<Integer, XrefEntry> entries = new TreeMap<Integer, XrefEntry>();
	private XrefTable next;
	private boolean fromXrefStream = false;
	private long originalStreamOffset = -1;
	private XrefEntryListener listener = new XrefEntryListener(this, null);

	/** The raw objects of the entries, to find an object's entry. */
	ObjectTable objectEntries = new ObjectTable();

	public XrefTable() {
	}

	/**
	 * Reads a classic cross-reference table at the position; leaves the stream at its trailer keyword.
	 */
	public XrefTable(long position, ImageInputStream stream) throws IOException {
		// The section remembers where it was read from; sections built in memory keep -1.
		originalStreamOffset = position;
		PdfCharacters scanner = new PdfCharacters(stream);
		scanner.seekTo(position);
		PdfToken token = scanner.getToken();
		if (token == null || !token.getText().equals("xref"))
			throw new PdfParseException("xref expected at " + position);
		while (true) {
			token = scanner.getToken();
			if (token == null)
				throw new PdfParseException("Cross-reference table without trailer");
			// The first token that is not a number is the trailer keyword; seeking back leaves it
			// for the caller to read.
			if (token.getTokenType() != TokenType.NUMBER) {
				scanner.seekTo(token.getOffset());
				break;
			}
			int start = Integer.parseInt(token.getText());
			int count = Integer.parseInt(nextNumber(scanner));
			for (int i = 0; i < count; i++) {
				long offset = Long.parseLong(nextNumber(scanner));
				int generation = Integer.parseInt(nextNumber(scanner));
				PdfToken kind = scanner.getToken();
				if (kind == null)
					throw new PdfParseException("Truncated cross-reference table");
				// Only "n" marks an entry in use; any other flag builds the free form.
				XrefEntry entry = kind.getText().equals("n")
					? new XrefEntry(start + i, offset, generation)
					: new XrefEntry(start + i, (int) offset, generation);
				add(entry);
			}
		}
	}

	private static String nextNumber(PdfCharacters scanner) throws IOException {
		PdfToken token = scanner.getToken();
		if (token == null || token.getTokenType() != TokenType.NUMBER)
			throw new PdfParseException("Number expected in cross-reference table");
		return token.getText();
	}

	/**
	 * Adds a new entry numbered after every entry of the chain (the first entry of an empty section is the free
	 * entry 0).
	 */
	public XrefEntry add() {
		// A new number comes from the count of the whole chain, so it never reuses a number from
		// an older section. If an older section's highest number is 9 and this one holds 0 to 3,
		// the new entry is 10.
		XrefEntry entry = entries.isEmpty()
			? new XrefEntry(0, 0, 65535)
			: new XrefEntry(getCount(), 0L, 0);
		add(entry);
		return entry;
	}

	public void add(XrefEntry entry) {
		entries.put(entry.getID(), entry);
		// The listener is attached on every call, including for an entry that replaces another.
		entry.addMLPdfXrefObjChangedListener(listener);
	}

	/**
	 * Finds the newest entry of the object.
	 */
	public XrefEntry get(int id, int generation) {
		// The generation is not compared; the newest section holding the number wins.
		XrefEntry entry = entries.get(id);
		if (entry != null)
			return entry;
		return (next != null) ? next.get(id, generation) : null;
	}

	/**
	 * The number of object numbers the chain uses (its highest number plus one).
	 */
	public int getCount() {
		// An empty section counts 0. With entries up to 3 and an older section up to 9, the count
		// is 10.
		int count = entries.isEmpty() ? 0 : entries.lastKey() + 1;
		return (next != null) ? Math.max(count, next.getCount()) : count;
	}

	final List<XrefEntry> getEntries() {
		// Returns a copy in ascending order, so callers may change it freely.
		return new ArrayList<XrefEntry>(entries.values());
	}

	final XrefEntry findEntry(PdfObject obj) {
		java.util.concurrent.atomic.AtomicReference<XrefEntry> result = new java.util.concurrent.atomic.AtomicReference<XrefEntry>();
		if (objectEntries.tryGetValue(obj, result))
			return result.get();
		return (next != null) ? next.findEntry(obj) : null;
	}

	public final XrefTable getNext() {
		return next;
	}

	public final void setNext(XrefTable value) {
		next = value;
	}

	public final boolean fromXrefStream() {
		return fromXrefStream;
	}

	public final void setFromXrefStream(boolean value) {
		fromXrefStream = value;
	}

	/**
	 * Drops the free entry 0 from this section.
	 */
	public void removeRootLink() {
		// If this empties the section, the next add() creates the free entry 0 again.
		entries.remove(0);
	}

	public final long getOriginalStreamOffset() {
		return originalStreamOffset;
	}

	public final void setOriginalStreamOffset(long value) {
		originalStreamOffset = value;
	}

	/**
	 * Writes this section as a classic table and records its offset with the writer.
	 */
	public void toStream(XrefEntry xref, PdfDocumentWriter writer) {
		try {
			IndentedWriter out = writer.getWriter();
			// The offset is recorded before the xref keyword, which is where it must point.
			writer.setXrefOffset(out.getBaseStream().getStreamPosition());
			out.println("xref");
			List<XrefEntry> list = getEntries();
			int i = 0;
			while (i < list.size()) {
				int j = i;
				while (j + 1 < list.size() && list.get(j + 1).getID() == list.get(j).getID() + 1)
					j++;
				out.println(list.get(i).getID() + " " + (j - i + 1));
				for (int k = i; k <= j; k++) {
					XrefEntry e = list.get(k);
					// Each row is exactly 20 bytes: a ten-digit offset, a five-digit generation,
					// the flag, and CR LF. Free rows print offset 0. An offset over ten digits
					// makes the row longer.
					out.print(String.format("%010d %05d %c\r\n", e.getIsFree() ? 0 : e.getOffset(),
							e.getGeneration(), e.getIsFree() ? 'f' : 'n'));
				}
				i = j + 1;
			}
		}
		catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}
}
