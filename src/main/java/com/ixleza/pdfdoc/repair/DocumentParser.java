/*
 * Recovers a PDF by scanning its raw tokens instead of following the offsets it claims. In one
 * pass, scan fills three fields: the offset table, the last trailer dictionary holding /Root and
 * the last catalog definition. parseDocument reads all three afterwards, so scan must finish
 * before any output is written. The output gets an unchanged byte copy of the input, then a new
 * xref section whose offsets are shifted by the output position where the copy began, then a
 * trailer whose startxref points at that section. Object parsing and trailer parsing share one
 * RepairParser, whose stack is emptied before each attempt.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.DisplayListWriter;
import com.ixleza.pdfdoc.midlevel.NameObject;
import com.ixleza.pdfdoc.midlevel.ObjectArray;
import com.ixleza.pdfdoc.midlevel.ObjectType;
import com.ixleza.pdfdoc.midlevel.PdfBinaryData;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfObject;
import com.ixleza.pdfdoc.midlevel.PdfToken;
import com.ixleza.pdfdoc.midlevel.StringObject;
import com.ixleza.pdfdoc.midlevel.TokenType;
import com.ixleza.pdfdoc.midlevel.XrefEntry;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.List;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Rebuilds the cross-reference table of a damaged file: the RepairParser reads every object definition and
 * trailer of the file in turn, and the file is written again followed by a table of the objects found (the last
 * definition of an object wins) and a trailer that names the document's catalog.
 */
@AtalaInternal
public class DocumentParser {

    /**
     * Holds one entry per object id found by scan, each fed the offset of its 'id gen obj' line;
     * the writer walks XRefEntries and groups consecutive ids into subsections.
     */
    private XRefTable table = new XRefTable();
    /**
     * The last trailer or XRef stream dictionary that had /Root; it stays null when none was seen,
     * and every later read checks for that.
     */
    private PdfDictionary trailer;
    /**
     * The last definition whose dictionary had /Type /Catalog; it is used as /Root when the
     * trailer gives no reference to a found object.
     */
    private com.ixleza.pdfdoc.midlevel.ObjectReference catalog;

    public DocumentParser() {
    }

    /**
     * Tells whether a parsed object definition holds a dictionary of the given /Type.
     */
    public static boolean isOfType(com.ixleza.pdfdoc.midlevel.ObjectReference definition, String type) {
        // A definition whose object is null or not a dictionary never counts as any type.
        PdfObject obj = definition.getObject(null);
        if (!(obj instanceof PdfDictionary)) {
            return false;
        }
        PdfObject name = ((PdfDictionary) obj).get("Type");
        // A missing /Type, or one that is not a name, gives false rather than an exception.
        return name instanceof NameObject && ((NameObject) name).getValue().equals(type);
    }

    /**
     * Scans the file of the input and writes it, with a new cross-reference table and trailer, to the output.
     * The listeners, if given, hear of each object definition and of each trailer dictionary found.
     */
    public void parseDocument(ImageInputStream in, ImageOutputStream out, FilePdfObjectListener listener,
            FilePdfObjectListener trailerListener) throws IOException {
        RepairParser parser = new RepairParser(null, in);
        // Checked before scanning, so a file without a header leaves the output untouched.
        if (!parser.getScanner().isPdf()) {
            throw new IOException("The file has no PDF header");
        }
        scan(parser, listener, trailerListener);
        // Root comes from the trailer only when it is a reference to an object the scan found. For
        // example, a trailer naming 5 0 R with no parsed object 5 falls back to the catalog, and
        // with no catalog either the method fails before writing anything.
        PdfObject root = (trailer == null) ? null : trailer.get("Root");
        if (!(root instanceof com.ixleza.pdfdoc.midlevel.ObjectReference) || !isFound(root)) {
            if (catalog == null) {
                throw new IOException("The file has no document catalog");
            }
            root = catalog;
        }
        // Offsets were taken from the start of the input, but the copy lands wherever the output
        // stands: an object at input offset 15, copied to an output at position 100, is listed as
        // 0000000115.
        long base = out.getStreamPosition();
        // The old xref sections and trailers are copied too; the new ones are reached through the
        // startxref written last.
        copy(in, out);
        // Keeps the xref keyword on a line of its own even when the input ends without a newline.
        out.writeBytes("\n");
        long xrefStart = out.getStreamPosition();
        List<XrefEntry> entries = table.XRefEntries();
        // Subsection 0 holds only the head of the free list. Each entry here and below is 20 bytes
        // long as the PDF format requires, which is why it ends in CR LF.
        out.writeBytes("xref\n0 1\n0000000000 65535 f\r\n");
        // Splits the entries into runs of consecutive ids, each with its own subsection header:
        // ids 1, 2, 3 and 7 give '1 3' with three entries, then '7 1' with one.
        for (int i = 0; i < entries.size(); ) {
            int run = 1;
            while (i + run < entries.size() && entries.get(i + run).getID() == entries.get(i).getID() + run) {
                run++;
            }
            out.writeBytes(entries.get(i).getID() + " " + run + "\n");
            for (int k = i; k < i + run; k++) {
                out.writeBytes(String.format("%010d %05d n\r\n", base + entries.get(k).getOffset(),
                        entries.get(k).getGeneration()));
            }
            i += run;
        }
        // /Size is the last entry's id plus one, for example 8 when the list ends with object 7;
        // with no entries only object 0 exists, so /Size is 1.
        int size = entries.isEmpty() ? 1 : entries.get(entries.size() - 1).getID() + 1;
        StringBuilder t = new StringBuilder("trailer\n<< /Size ").append(size).append(" /Root ");
        t.append(reference(root));
        // Info and Encrypt are carried over only as references to objects that were found; any
        // other value is dropped.
        for (String key : new String[] { "Info", "Encrypt" }) {
            PdfObject value = (trailer == null) ? null : trailer.get(key);
            if (value instanceof com.ixleza.pdfdoc.midlevel.ObjectReference && isFound(value)) {
                t.append(" /").append(key).append(' ').append(reference(value));
            }
        }
        PdfObject id = (trailer == null) ? null : trailer.get("ID");
        // An ID is copied only when it is a two-element array; each element is written back
        // through string().
        if (id instanceof ObjectArray && ((ObjectArray) id).length() == 2) {
            t.append(" /ID [").append(string(((ObjectArray) id).get(0))).append(string(((ObjectArray) id).get(1)))
                    .append(']');
        }
        // startxref gives the output position of the xref keyword, taken before the table was
        // written.
        t.append(" >>\nstartxref\n").append(xrefStart).append("\n%%EOF\n");
        out.writeBytes(t.toString());
    }

    /**
     * Reads the file's tokens from its start; at each "id gen obj" the parser reads the object through its
     * endobj, and at each trailer keyword the dictionary that follows.
     */
    private void scan(RepairParser parser, FilePdfObjectListener listener, FilePdfObjectListener trailerListener)
            throws IOException {
        // Scanning restarts at byte 0, whatever position the header check left behind.
        RepairScanner scanner = parser.tokenScanner;
        scanner.seekTo(0);
        // These are the two tokens before the current one, so at 'obj' in '12 0 obj' older holds
        // 12 and previous holds 0.
        PdfToken older = null;
        PdfToken previous = null;
        PdfToken token;
        while ((token = scanner.getToken()) != null) {
            // Only unsigned digit strings count, so '-1 0 obj' or '1.5 0 obj' is passed over as
            // plain tokens.
            if (token.getText().equals("obj") && isNumber(older) && isNumber(previous)) {
                // This is the position just after 'obj'. It is restored when parsing fails, so
                // scanning continues inside the broken object and can still find definitions
                // within it.
                long resume = scanner.getStream().getStreamPosition();
                com.ixleza.pdfdoc.midlevel.ObjectReference definition = parseObject(parser, older.getOffset(),
                        Integer.parseInt(older.getText()), Integer.parseInt(previous.getText()));
                if (definition == null) {
                    scanner.seekTo(resume);
                } else {
                    // The unqualified ObjectReference here is this package's key type, not the
                    // midlevel class; the offset pushed is that of the id token.
                    table.get(new ObjectReference(definition.getId(), definition.getGeneration()))
                            .push(older.getOffset());
                    if (isOfType(definition, "Catalog")) {
                        catalog = definition;
                    }
                    // A cross-reference stream's dictionary carries trailer keys, so it is offered
                    // to keepTrailer just like the dictionary after a trailer keyword.
                    if (isOfType(definition, "XRef")) {
                        keepTrailer((PdfDictionary) definition.getObject(null), trailerListener);
                    }
                    if (listener != null) {
                        listener.filePdfObjectEventOccurred(new FileObjectEvent(this, definition));
                    }
                }
                // Cleared so that tokens after the object are not paired with the id and
                // generation just used; after a good parse, scanning goes on from wherever the
                // parser left the scanner.
                older = null;
                previous = null;
                continue;
            }
            if (token.getText().equals("trailer")) {
                long resume = scanner.getStream().getStreamPosition();
                // Without this, leftovers from an earlier parse would be taken as index(0).
                clear(parser);
                parser.procedures.setTermination(parser);
                try {
                    // Only a dictionary on top of the stack is kept; an empty stack, another type,
                    // a false result or a RuntimeException all rewind to just after the keyword.
                    if (parser.run() && parser.depth() > 0 && parser.index(0).getType() == ObjectType.DICTIONARY) {
                        keepTrailer((PdfDictionary) parser.index(0), trailerListener);
                    } else {
                        scanner.seekTo(resume);
                    }
                } catch (RuntimeException e) {
                    scanner.seekTo(resume);
                }
            }
            older = previous;
            previous = token;
        }
    }

    /**
     * Parses one definition starting at the id token; it returns null when parsing throws or
     * leaves no definition on top.
     */
    private com.ixleza.pdfdoc.midlevel.ObjectReference parseObject(RepairParser parser, long offset, int id,
            int generation) throws IOException {
        clear(parser);
        parser.getScanner().seekTo(offset);
        try {
            parser.run();
            if (parser.depth() >= 2 && parser.index(0).getType() != ObjectType.OBJECT_DEF
                    && parser.index(1).getType() == ObjectType.OBJECT_DEF) {
                // a stream that ends at endobj or at the end of the file, without endstream
                parser.procedures.objectEnd(parser);
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (parser.depth() == 0 || parser.index(0).getType() != ObjectType.OBJECT_DEF) {
            return null;
        }
        com.ixleza.pdfdoc.midlevel.ObjectReference definition = (com.ixleza.pdfdoc.midlevel.ObjectReference) parser
                .index(0);
        // The parsed id and generation must match the tokens that started this parse, and an
        // object that parsed to nothing is refused as well.
        if (definition.getId() != id || definition.getGeneration() != generation
                || definition.getObject(null) == null) {
            return null;
        }
        return definition;
    }

    /**
     * Every dictionary reaches the listener, but only one with /Root replaces the stored trailer,
     * so a later trailer without /Root leaves the earlier one in use.
     */
    private void keepTrailer(PdfDictionary dict, FilePdfObjectListener trailerListener) {
        if (dict.get("Root") != null) {
            trailer = dict;
        }
        if (trailerListener != null) {
            trailerListener.filePdfObjectEventOccurred(new FileObjectEvent(this, dict));
        }
    }

    /**
     * A linear search by id alone, ignoring generation: a reference 5 1 R counts as found when
     * object 5 0 was parsed.
     */
    private boolean isFound(PdfObject reference) {
        com.ixleza.pdfdoc.midlevel.ObjectReference ref = (com.ixleza.pdfdoc.midlevel.ObjectReference) reference;
        for (XrefEntry entry : table.XRefEntries()) {
            if (entry.getID() == ref.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pops until the stack is empty, so no value from a previous parse is read as a result.
     */
    private static void clear(RepairParser parser) {
        while (parser.depth() > 0) {
            parser.pop();
        }
    }

    private static boolean isNumber(PdfToken token) {
        return token != null && token.getTokenType() == TokenType.NUMBER && token.getText().matches("\\d+");
    }

    private static String reference(PdfObject reference) {
        com.ixleza.pdfdoc.midlevel.ObjectReference ref = (com.ixleza.pdfdoc.midlevel.ObjectReference) reference;
        return ref.getId() + " " + ref.getGeneration() + " R";
    }

    /**
     * Binary data becomes uppercase hex, so bytes 0x0A and 0xFF give <0AFF>. A StringObject goes
     * through DisplayListWriter.string, and any other value is written as an empty string the same
     * way.
     */
    private static String string(PdfObject obj) {
        if (obj instanceof PdfBinaryData) {
            StringBuilder hex = new StringBuilder("<");
            for (byte b : ((PdfBinaryData) obj).getValue()) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.append('>').toString();
        }
        return DisplayListWriter.string((obj instanceof StringObject) ? ((StringObject) obj).getValue() : "");
    }

    private static void copy(ImageInputStream in, ImageOutputStream out) throws IOException {
        // Rewinds because scanning moved the input; the loop stops when read returns 0 or -1.
        in.seek(0);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
