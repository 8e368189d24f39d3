package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * This class represents a TrueType font file.
 */
@AtalaInternal
public class TrueTypeFont {
    /**
     * This constructor parses a font file stream
     * @param stream True type font file stream
     */
    public TrueTypeFont(ImageInputStream stream)
    {
        if (stream == null)
            throw new IllegalArgumentException(messages[7]);
        try {
            parser = new TrueTypeFontParser();
            if (!parser.parse(stream))
                throw new PdfException(messages[16]);
            if (!parser.containsAllTableDirectories(messages[12], messages[5], messages[15],
                    messages[11], messages[19], messages[17], messages[18]))
                throw new PdfException(messages[9]);
            // parse head table
            this.head = readTable(parser, stream, messages[10], HeadTable.class);
            // parse cmap table
            this.cmap = readTable(parser, stream, messages[20], CmapTable.class);
            // parse hhead table
            this.hhead = readTable(parser, stream, messages[13], HheaTable.class);
            // parse hmtx table
            hmtx = parser.getHorizontalMetrics(stream);
            if (hmtx == null)
                throw new PdfException(messages[6]);
            // parse os2 table
            this.os2 = readTable(parser, stream, messages[3], Os2Table.class);
            // parse maxp table
            this.maxp = readTable(parser, stream, messages[14], MaximumProfile.class);
            // parse post table
            this.post = readTable(parser, stream, messages[8], PostTable.class);
            // reset the position of stream
            stream.seek(0);
            this.trueType = parser.containsTableDirectory(messages[1]);
            this.postScript = parser.containsTableDirectory(messages[2]);
        } catch (IOException e) {
            PdfErrorHelper.exception(messages[4], e);
        }
    }
    /**
     * This method tries to read a table of given className
     * @param <T> The table type
     * @param parser TrueType file parser
     * @param stream Parser stream
     * @param tableName The name of table to read
     * @param class1 The class type of the table
     * @return A table instance. If reading the table fails, a PdfException is thrown.
     * @throws IOException
     */
    private static <T> T readTable(TrueTypeFontParser parser, ImageInputStream stream,
            String tableName, Class<T> class1) throws IOException {
        T table = parser.getTableDirectoryAs(stream, tableName, class1);
        if (table == null)
            throw new PdfException(String.format(messages[0], tableName));
        return table;
    }
    /**
     * A point data (such as character advanced width) is defined in a unit grid
     * called unit per em (Em terminology is borrowed from printing process,
     * where it defines the size of a character.). A PDF resource file expects
     * the advanced widths of characters in 1000 units per Em grid. To convert
     * a font unit to a PDF font space unit, we need the unit per em information
     * from the {@link HeadTable}.
     * If this value is not 1000, then we convert the units to a PDF font units
     * of size 1000.
     * @param fontUnit
     * @return {@code fontUnit * 1000/em}
     */
    public double toPdfFontSpaceUnits(int fontUnit)
    {
        if (head.unitsPerEm == 0x3E8)
            return fontUnit;
        return (double)fontUnit * 1000.0 / head.unitsPerEm;
    }
    /**
     * @see {@link #toPdfFontSpaceUnits(int)}
     * @param fontUnit
     * @return {@code fontUnit * 1000/em}
     */
    public double toPdfFontSpaceUnits(double fontUnit)
    {
        if (head.unitsPerEm == 0x3E8)
            return fontUnit;
        return fontUnit * 1000.0 / head.unitsPerEm;
    }
    /**
     * This method returns the corresponding glyph id of a given char
     * @param ch The character
     * @return glyph id of ch or 0 if not mapped
     */
    public int mapToGlyphId(char ch)
    {
        // only characters inside the font's character range are mapped
        return ch >= this.os2.usFirstCharIndex && ch <= this.os2.usLastCharIndex ?
             cmap.mapToGlyphID(ch) : 0;
    }
    /**
     * This method returns the advanced width of a character
     * @param ch Character
     * @return A TrueType font unit
     */
    public double charWidth(char ch)
    {
        int glyphId = mapToGlyphId(ch);
        return glyphId < hmtx.hMetrics.length ? hmtx.hMetrics[glyphId].advanceWidth :
            hmtx.hMetrics[hmtx.hMetrics.length-1].advanceWidth;
    }
    /**
     * This method returns a char width in 1000 unit grid
     * @param ch Character
     * @return charWidth in 1000 units
     */
    public double pdfFontSpaceCharWidth(char ch)
    {
        return toPdfFontSpaceUnits(charWidth(ch));
    }
    private TrueTypeFontParser parser;
    private HeadTable head;
    private HheaTable hhead;
    private HmtxTable hmtx;
    private CmapTable cmap;
    private Os2Table os2;
    private PostTable post;
    private MaximumProfile maxp;
    private boolean trueType;
    private boolean postScript;

    public final TrueTypeFontParser getParser() {
        return parser;
    }

    public final HeadTable getHead() {
        return head;
    }

    public final HheaTable getHhead() {
        return hhead;
    }

    public final HmtxTable getHmtx() {
        return hmtx;
    }

    public final CmapTable getCmap() {
        return cmap;
    }

    public final Os2Table getOs2() {
        return os2;
    }

    public final PostTable getPost() {
        return post;
    }

    public final MaximumProfile getMaxp() {
        return maxp;
    }

    public final boolean isTrueType() {
        return trueType;
    }

    public final boolean isPostScript() {
        return postScript;
    }
    private static final String[] messages;

    static
    {
        String[] arrayOfString = new String[21];
        for (int i = 0; i < arrayOfString.length; i++) {
            arrayOfString[i] = decode("");
        }
        arrayOfString[1] = decode("3S)\032");
        arrayOfString[2] = decode("\027y\026\134");
        arrayOfString[3] = decode("\033l\177N");
        arrayOfString[5] = decode("7R1\014");
        arrayOfString[8] = decode("$P#\010");
        arrayOfString[10] = decode("<Z1\030");
        arrayOfString[11] = decode("<R$\004");
        arrayOfString[12] = decode("<Z1\030");
        arrayOfString[13] = decode("<W5\035");
        arrayOfString[14] = decode("9^(\014");
        arrayOfString[15] = decode("<W5\035");
        arrayOfString[17] = decode("9^(\014");
        arrayOfString[18] = decode("$P#\010");
        arrayOfString[19] = decode("\033l\177N");
        arrayOfString[20] = decode("7R1\014");
        messages = arrayOfString;
    }

    /**
     * Decodes an obfuscated string literal by XOR with a repeating key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int count = 0; count < chars.length; count++)
        {
            int mask;
            switch (count % 5)
            {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[count] = (char)(chars[count] ^ mask);
        }
        return new String(chars).intern();
    }
}
