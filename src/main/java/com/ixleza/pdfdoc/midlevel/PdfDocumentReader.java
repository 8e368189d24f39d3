/*
 * Reads the cross-reference structure of a PDF from an ImageInputStream, then loads single objects
 * on demand. parsePdfFile must run first. It takes an approximate version from the lexer, moves to
 * the cross-reference start and creates the object parser. It then follows the chain of sections
 * through each trailer's previous offset, accepting classic tables or cross-reference streams. The
 * tables are chained with the first as the entry point, and the first trailer becomes the main
 * trailer. The parse methods look entries up in that chain and hand loading to the object parser,
 * whose value stack is also used to read trailers.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class PdfDocumentReader
{
    private ImageInputStream stream;

    /**
     * Both read the same stream, so a seek or token read by one moves where the other continues;
     * the methods below seek explicitly before each parse.
     */
    private PdfCharacters lexer;
    private PdfContentInterpreter objectParser;

    private PdfDocument2 document;
    /**
     * Starts at 1 and is replaced by the lexer's approximation; a value of 1.5 or more lets
     * non-table sections be read as cross-reference streams.
     */
    private double version = 1;

    /**
     * When set, a stream section is also read below version 1.5, and that case is recorded in
     * wasIncorrectVersion.
     */
    private boolean lenient;

    private PdfTrailer trailer = null;
    public final PdfTrailer getTrailer()                       { return trailer; }

    /**
     * Holds trailers in the order their sections were visited, starting from the section the lexer
     * located and following each previous offset.
     */
    private List<PdfTrailer> allTrailers;
    public final List<PdfTrailer> getAllTrailers()             { return allTrailers; }

    private XrefTable xrefTable;
    public XrefTable getXrefTable()                            { return xrefTable; }

    public ImageInputStream getStream()                        { return this.stream; }
    public double getVersion()                                 { return this.version; }

    // Message strings, stored XOR-encoded
    private static final String[] strings;

    /**
     * Decodes every table entry once at class load; messages and keywords are then looked up by
     * index, and several indexes hold the same encoded value.
     */
    static
    {
        String[] encoded = {
            "", "", "", "P\13ZG", "", "", "", "", "", "", "", "", "",
            "", "p+ZG", "", "", "", "", "", "", "|\0OD", "", "P\13ZG", "P\13ZG", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        strings = decoded;
    }

    /**
     * XORs each character with a key that repeats every five positions, so positions 0 and 5 share
     * a key and the output length equals the input length; interning makes equal results share one
     * instance.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only wires up state; nothing is read from the stream until parsePdfFile is called.
     */
    public PdfDocumentReader(PdfDocument2 document, ImageInputStream stream, boolean lenient)
    {
        this.document = document;
        this.stream = stream;
        this.lexer = new PdfCharacters(stream);
        this.lenient = lenient;
    }

    /**
     * IOExceptions are wrapped in a PdfParseException carrying their message; parse failures
     * detected here are thrown directly.
     */
    public void parsePdfFile()
    {
        try
        {
            // I. Checks and sets version
            double approx = lexer.approximateVersion();
            // A negative approximation is a failure; any other value replaces the default version.
            if (approx < 0)
                throw new PdfParseException(strings[8]);
            else
                version = approx;

            // The stream position left by goToXref is used as the offset of the first section to
            // read.
            if (!lexer.goToXref())
                throw new PdfParseException(strings[6]);

            // Created only here, so parse and parseFromSpecific cannot be used before parsePdfFile
            // has run.
            objectParser = new PdfContentInterpreter(document, stream);

            List<PdfTrailer> trailers = new ArrayList<PdfTrailer>();
            List<XrefTable> xrefTables = new ArrayList<XrefTable>();

            readXrefSections(stream.getStreamPosition(), trailers, xrefTables);

            // If no section yielded both a table and a trailer, the file is rejected.
            if (xrefTables != null && xrefTables.size() != 0)
            {
                this.xrefTable = linkXrefTables(xrefTables);
                this.allTrailers = trailers;
                this.trailer = trailers.get(0);
            }
            else
                throw new PdfParseException(strings[7]);

        }
        catch (IOException e)
        {
            throw new PdfParseException(strings[9] + e.getMessage());
        }
    }
    
    /**
     * Sets each table's next to the one after it, so tables A, B, C become A to B to C and A is
     * returned; the list must be non-empty or get(0) fails.
     */
    private XrefTable linkXrefTables(List<XrefTable> tables)
    {
        for (int i = 0; i < tables.size() - 1; i++)
            tables.get(i).setNext(tables.get(i + 1));
        
        return tables.get(0);
    }

    /**
     * Returns null when the chained table has no entry for this id and generation pair.
     */
    public PdfObject parse(int id, int generation)
    {
        XrefEntry entry = this.getXrefTable().get(id, generation);
        if (entry == null)
            return null;
        else
            return parse(entry);
    }

    /**
     * Asks the shared parser to load the entry's object, then returns whatever object the entry
     * holds; an IOException becomes a PdfException naming the object id.
     */
    public PdfObject parse(XrefEntry entry)
    {
        try
        {
            objectParser.load(entry.getID(), entry.getGeneration(), true);

            return entry.getObj();
        }
        catch (IOException e)
        {
            throw new PdfException(strings[1] + entry.getID() + strings[0] + e.getMessage());
        }
    }

    /**
     * Unlike parse, IOExceptions reach the caller, and the object comes straight from the parser
     * instead of from the entry.
     */
    public PdfObject parseFromSpecific(XrefEntry entry) throws IOException
    {
        PdfObject obj = objectParser.loadFromSpecific(entry, true);
        return obj;
    }

    /**
     * The loop ends when the offset is zero or negative, when an offset repeats, or when a section
     * yields no table or trailer; if A's previous offset points to B and B's to A, both are read
     * once and the loop stops.
     */
    private void readXrefSections(long xrefPos, List<PdfTrailer> trailers, List<XrefTable> xrefTables) throws IOException
    {
        long current = xrefPos;
        boolean first = true;
        Set<Long> visitedSections = new HashSet<Long>();
        
        while (current > 0)
        {
            // Guards against previous-offset chains that loop back to an already read section.
            if (!visitedSections.add(current))
                break;

            lexer.seekTo(current);
            PdfToken token = lexer.getToken();
            // No token at the section offset is a failure.
            if (token == null)
            {
                throw new PdfParseException(strings[25]);
            }

            // step 0: if the token does not begin a section, locate the section start nearby
            if (!token.getText().equals(strings[24]) && token.getTokenType() != TokenType.NUMBER)
            {
                // The offset starts with neither the section keyword nor an object number, so the
                // keyword is searched for nearby and current is updated so the stored offset
                // matches where reading restarts.
                current = findStartXref(current);
                stream.seek(current);
                token = lexer.getToken();
            }

            // Both stay null when the token is not a table keyword and streams are not accepted,
            // which ends the loop.
            XrefTable xrefTable = null;
            PdfTrailer sectionTrailer = null;

            // step 1: parse single xref table section
            // Determine if it is a table or a stream
            if (token.getText().equals(strings[23]))
            {
                // Acts as an out-parameter so parseXrefTable can hand back the trailer along with
                // the table.
                AtomicReference<PdfTrailer> trailerRef = new AtomicReference<PdfTrailer>();
                xrefTable = parseXrefTable(current, trailerRef, first);
                sectionTrailer = trailerRef.get();
            }
            else if (this.version >= 1.5 || this.lenient)
            {
                // True only when the stream section was accepted because of lenient mode.
                boolean incorrectVersion = this.version < 1.5;
                this.setWasIncorrectVersion(incorrectVersion);

                // A cross-reference stream starts with the object number of its definition.
                if (token.getTokenType() != TokenType.NUMBER)
                    throw new PdfException(strings[22]);

                // Might be a stream xref
                XrefSection section = parseXrefStream(current, first);
                xrefTable = section.getMLPdfXrefTable();
                xrefTable.setOriginalStreamOffset(current);
                sectionTrailer = section.getMLPdfTrailer();
            }

            // Only the first section read is marked first when its trailer or section is created.
            first = false;

            // Step 3: add section to trailers/tables lists
            if (xrefTable != null && sectionTrailer != null)
            {
                xrefTables.add(xrefTable);
                trailers.add(sectionTrailer);
            }
            else
                break;

            // Step 4: If there's a prev trailer go ahead and parse/read it (repeat)
            current = sectionTrailer.getPrev();
        }
    }

    /**
     * The table is read from position, and the stream position left after that is taken as the
     * trailer's start. A PdfException from the trailer passes through unchanged; any other failure
     * is wrapped with a message prefix.
     */
    private XrefTable parseXrefTable(long position, AtomicReference<PdfTrailer> trailerRef, boolean isFirst)
    {

        XrefTable acroxrefTable = null;
        try
        {
            XrefTable xreftable = new XrefTable(position, stream);
            acroxrefTable = xreftable;
        }
        catch (Exception ex)
        {
            throw new PdfParseException(strings[11] + ex.getMessage());
        }

        try
        {
            // The trailer follows the cross reference table.
            long trailerPos = stream.getStreamPosition();
            PdfTrailer mlTrailer;
            mlTrailer = this.parseTrailer(trailerPos, isFirst);
            trailerRef.set(mlTrailer);
        }
        catch (PdfException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new PdfParseException(strings[10] + ex.getMessage());
        }

        return acroxrefTable;
    }

    /**
     * A null dictionary from the parser is a failure; isFirst is passed on to the trailer.
     */
    private PdfTrailer parseTrailer(long filepos, boolean isFirst) throws IOException
    {
        PdfDictionary trailerDict = parseDictionaryAt(filepos);
        if (trailerDict != null)
            return PdfTrailer.createFrom(trailerDict, isFirst);
        else
            throw new PdfParseException(strings[5]);
    }

    /**
     * Pops values off the parser stack until one yields a dictionary: a dictionary is returned as
     * is, anything else must pass extractXrefDictionary. A value that fails is dropped and the
     * next one is popped.
     */
    private PdfDictionary popDictionary()
    {       
        PdfObject res = null;
        Exception e = null;
        while (true)
        {
            res = objectParser.pop();
            try
            {
                if (res.getType() != ObjectType.DICTIONARY)
                    res = extractXrefDictionary(res);
                return (PdfDictionary)res;
            }
            catch (Exception ex)
            {
                if (e == null)
                    e = ex;
            }
        }
    }

    /**
     * Seeks first because the parser reads from the stream's current position.
     */
    private PdfDictionary parseDictionaryAt(long location) throws IOException
    {
        stream.seek(location);
        objectParser.run();
        return popDictionary();
    }

    /**
     * The parser must succeed and leave at most one value on its stack; that value is popped as an
     * object definition and its direct object is used as the stream's dictionary.
     */
    private XrefSection parseXrefStream(long location, boolean isFirst) throws IOException {
        PdfDictionary stmDict = null;

        // 0. seeks to the offset of the xref stream and runs the parser there
        stream.seek(location);
        boolean parsedCorrectly;
        parsedCorrectly = objectParser.run();
        if (!parsedCorrectly)
        {
            throw new PdfParseException(strings[4]);
        }
        
        // 1. depth should be 1, if it is greater than, the top of the stack
        //    does NOT contain the xref stream
        if (objectParser.depth() <= 1)
        {
            ObjectReference streamRef = (ObjectReference)objectParser.popAs(ObjectType.OBJECT_DEF);
            stmDict = (PdfDictionary)streamRef.getObject(null);
        }
        else
        {
            throw new PdfParseException(strings[4]);
        }

        XrefSection section = XrefSection.createFrom(stmDict, stream, isFirst);
        return section;
    }

    /**
     * Scans tokens forward from the stream's current position for at most 2048 bytes, capped at
     * the stream length; at 10000 in an 11000-byte file the limit is 11000, not 12048.
     */
    private long findStartXref(long pos) throws  IOException {
        long currentPos = stream.getStreamPosition();
        long endPos = stream.getStreamPosition() + 2048;
        if (endPos > stream.length())
            endPos = stream.length();
        
        while (stream.getStreamPosition() < endPos)
        {
            // Taken before each token is read so the returned offset is where the matching token
            // starts.
            currentPos = stream.getStreamPosition();
            PdfToken token = lexer.getToken();
            if (token.getText().equals(strings[3]))
                return currentPos;
        }

        throw new PdfParseException(strings[2]);
    }

    /**
     * Accepts only an object definition whose direct object is a dictionary with a name-valued
     * type entry equal to the expected string, while exactly one value remains on the parser
     * stack. That remaining value is popped and must itself be a dictionary; each failed check has
     * its own message, with the offending type, name or depth appended.
     */
    private PdfObject extractXrefDictionary(PdfObject res) throws IOException
    {
        if (res.getType() != ObjectType.OBJECT_DEF)
            throw new PdfParseException(strings[17] + res.getType().toString());

        ObjectReference streamRef = (ObjectReference)res;
        PdfObject directObj = streamRef.getObject(null);
        if(directObj == null)
            throw new PdfParseException(strings[13]);
        else if (directObj.getType() != ObjectType.DICTIONARY)
            throw new PdfParseException(strings[15] + directObj.getType().toString());

        PdfDictionary csandtrailer = (PdfDictionary)directObj;
        PdfObject type = csandtrailer.get(strings[21]);
        NameObject typeName;
        if (type == null)
            throw new PdfParseException(strings[12]);
        else if (type instanceof NameObject)
            typeName = (NameObject)type;
        else
            throw new PdfParseException(strings[20]);

        if (!typeName.getValue().equals(strings[14]))
            throw new PdfParseException(strings[19] + typeName.getValue());

        if (objectParser.depth() != 1)
            throw new PdfParseException(strings[18] + objectParser.depth());

        PdfObject dict = objectParser.pop();
        if (dict.getType() == ObjectType.DICTIONARY)
            return dict;
        else
            throw new PdfParseException(strings[16] + dict.getType().toString());
    }

    /**
     * Set for every stream section read, so it reflects the latest one: true when that section was
     * accepted below version 1.5 under lenient mode.
     */
    private boolean wasIncorrectVersion;
    public final boolean getWasIncorrectVersion() { return wasIncorrectVersion; }
    public final void setWasIncorrectVersion(boolean value) { wasIncorrectVersion = value; }

}
