/*
 * Reads a TrueType font's header data from an ImageInputStream and gives access to its tables.
 * parse must run first. It reads the offset table, the table records and the name table, decodes
 * each name string, and keeps the first family, subfamily, full and PostScript name records from
 * the Macintosh or Windows platforms. Lookups then search the stored records by tag.
 * getTableDirectoryAs reads one table through a static factory on a given class, and
 * getHorizontalMetrics and getGlyphLocations combine such tables into hmtx and loca readers. All
 * state is per instance and is cleared at the start of each parse.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class TrueTypeFontParser {

    /**
     * Stays null until parse has read the offset table; checkParsed uses it as the sign that
     * parsing has happened.
     */
    private OffsetTable offsetTable;

    /**
     * Holds table records in the order they appear in the file. reset clears it rather than
     * replacing it, so a list obtained earlier from getTableDirectories empties on the next parse.
     */
    private TableDirectory tableDirectories = new TableDirectory();
    /**
     * The record whose isNameEntry is true; if several match, the loop keeps the last one read.
     */
    private TableRecord    nameDirectory    = null;

    private NameTableHeader nameTableHeader = null;
    private TableList       nameRecords     = new TableList();

    /**
     * These four hold the first matching record for platform 1 or 3; on any other platform they
     * stay null.
     */
    private NameRecord fontFamily;
    private NameRecord fontSubfamily;
    private NameRecord fontFullName;
    private NameRecord fontPostScriptNameRecord;
    
    public final OffsetTable getOffsetTable() {
        return offsetTable;
    }

    public final TableDirectory getTableDirectories() {
        return tableDirectories;
    }

    public final TableRecord getNameDirectory() {
        return nameDirectory;
    }

    public final NameTableHeader getNameTableHeader() {
        return nameTableHeader;
    }

    public final TableList getNameRecords() {
        return nameRecords;
    }

    public final NameRecord getFontFamily() {
        return fontFamily;
    }

    public final NameRecord getFontSubfamily() {
        return fontSubfamily;
    }

    public final NameRecord getFontFullName() {
        return fontFullName;
    }

    public final NameRecord getFontPostScriptNameRecord() {
        return fontPostScriptNameRecord;
    }

    private static final String[] strings;

    // String constants are stored XOR-masked and decoded once at class load.
    static {
        String[] encoded = {
            "", "s@>\020#\020V=", "oG7\020*\036!A\020#", "", "", "", "", "", "", "",
            "", "", "", "", "", "@f\027PARf\035\134\177", "", "", "", "",
            "", "", "", "", "", "Ny\014E", "N|\035\134", "Ku\000M", "", "",
            "", "J{\033\134", "Ku\000M", "Nq\031Y", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key picked by its index modulo 5, so the key sequence
        // repeats every five characters; empty entries stay empty.
        for ( int sidx = 0; sidx < encoded.length; sidx++ ) {
            char[] cs = encoded[sidx].toCharArray();
            for ( int i = 0; i < cs.length; i++ ) {
                int key;
                switch (i % 5) {
                    case 0: key = 38; break;
                    case 1: key = 20; break;
                    case 2: key = 120; break;
                    case 3: key = 61; break;
                    default: key = 18; break;
                }
                cs[i] ^= key;
            }
            // Interning makes every decoded constant share one instance with equal string
            // literals.
            decoded[sidx] = (new String(cs)).intern();
        }
        strings = decoded;
    }

    /**
     * Picks one of two charset names from the constants by the unicode flag; an unknown charset
     * becomes an IllegalArgumentException, so callers only deal with IOException.
     */
    private static String decodeString(byte[] data, boolean unicode) {

         try {
             return new String(data, unicode ? strings[1] : strings[2]);
         } catch (UnsupportedEncodingException e) {
             throw new IllegalArgumentException(strings[0]);
         }
        
    }

    /**
     * Lets one parser instance be reused for another stream without keeping records from the
     * previous font.
     */
    private void reset() {
        this.offsetTable = null;
        this.tableDirectories.clear();
        this.nameRecords.clear();
        this.nameDirectory = null;
        this.nameTableHeader = null;
        this.fontFamily = null;
        this.fontSubfamily = null;
        this.fontFullName = null;
        this.fontPostScriptNameRecord = null;
    }

    /**
     * Reads the offset table, the table directory and the name table from the stream.
     *
     * @param stream the font data
     * @return false if the data is not a usable TrueType font
     * @throws java.io.IOException if reading the stream fails
     */
    public boolean parse(ImageInputStream stream) throws IOException {
        if ( stream== null )
            throw new IllegalArgumentException(strings[30]);
        reset();
        // The offset table is at the very start of the font, so reading begins at byte 0 whatever
        // the caller's position was.
        stream.seek(0);
        offsetTable = OffsetTable.fromStream(stream);
        if ( offsetTable == null )
            return false;
        // Only version 1.0 is accepted; any other version makes parse return false, with
        // offsetTable still set.
        if ( offsetTable.majorVersion != 1 || offsetTable.minorVersion != 0 )
            return false;
        // Table records follow directly after the 12-byte offset table defined by the TrueType
        // format.
        stream.seek(12);
        for ( int td = 0; td < offsetTable.tableCount; ++td ) {
            TableRecord tr = TableRecord.fromStream(stream);
            if ( tr == null )
                return false;
            if ( tr.isNameEntry() )
                nameDirectory = tr;
            tableDirectories.add(tr);
        }
        
        // Without a name table none of the name fields can be filled, so the font is reported
        // unusable.
        if ( nameDirectory == null )
            return false;

        // Positions the stream at the name table, where its header and then its name records are
        // read in sequence.
        stream.seek(nameDirectory.offset & ~0L);
        nameTableHeader = NameTableHeader.fromStream(stream);
        if ( nameTableHeader == null )
            return false;
        for ( int nt = 0; nt < nameTableHeader.nrCount; ++nt ) {
            NameRecord record = NameRecord.fromStream(stream);
            nameRecords.add(record);
            if ( record == null )
                return false;
            // The record array continues at this position; it is restored after the string is read
            // so the next record is read from the right place.
            long sp = stream.getStreamPosition();
            // A string lives at name table offset plus storageOffset plus stringOffset; for a
            // table at 4096 with storageOffset 78 and stringOffset 20, the bytes start at 4194.
            stream.seek((nameDirectory.offset & ~0L)
                    + (record.stringOffset & ~0L)
                    + (nameTableHeader.storageOffset & ~0L));
            byte[] temp = new byte[record.stringLength];
            // A short read is treated as a broken font, not retried.
            if ( stream.read(temp, 0, temp.length) != temp.length )
                return false;
            boolean useUnicode = false;
            // Platform 0 is Unicode, and Windows (3) encodings 0, 1 and 10 are the symbol, BMP and
            // full Unicode encodings, so these are decoded as Unicode. Every other record,
            // including all Macintosh ones, uses the other charset.
            if ( record.platformID == 0 || (record.platformID == 3 && (record.encodingID <= 1 || record.encodingID == 10) ))
                useUnicode = true;
            record.value = decodeString(temp, useUnicode);
            // Font Family
            if ( fontFamily == null &&
                 (record.platformID == 1 || record.platformID == 3))
                if ( record.nameID == 1 )
                     fontFamily = record;
          
            // Font Subfamily
            if ( fontSubfamily == null &&
                    (record.platformID == 1 || record.platformID == 3))
                if ( record.nameID == 2 )
                    fontSubfamily = record;
            // Full Font Name
            if ( fontFullName == null &&
                    (record.platformID == 1 || record.platformID == 3))
                if ( record.nameID == 4 )
                    fontFullName = record;

            // Font PostScript Name
            if ( fontPostScriptNameRecord == null &&
                    (record.platformID == 1 || record.platformID == 3))
                if ( record.nameID == 6 )
                    fontPostScriptNameRecord = record;

            // Returns to the position just after the current name record.
            stream.seek(sp);
        }
        
        return true;
    }

    /**
     * @param name four-character table tag
     * @return the matching table record, or null if there is none
     */
    public TableRecord getTableDirectory(String name) {
        if ( name== null )
            throw new IllegalArgumentException(strings[28]);
        if ( name.length() != 4 )
            throw new IllegalArgumentException(strings[29]);
        // Runs after the argument checks, so a bad name is reported even before parse.
        checkParsed();

        // Linear, case-sensitive search; if tags repeat, the first record wins.
        for ( TableRecord tr : tableDirectories )
            if ( tr.tagString.equals(name))
                return tr;
        return null;
    }

    /**
     * Passes once parse has read an offset table, even if parse later returned false.
     */
    private void checkParsed() {
        if ( offsetTable == null )
            throw new IllegalArgumentException(strings[3]);
    }
    /**
     * @param name four-character table tag
     * @return whether the font has a table with this tag
     */
    public boolean containsTableDirectory(String name) {
        return getTableDirectory(name) != null;
    }

    /**
     * Stops at the first missing tag; an empty argument list yields true.
     */
    public boolean containsAllTableDirectories(String ... tableNames) {
        for ( String name : tableNames ) {
            if ( !containsTableDirectory(name) )
                return false;
        }
        return true;
    }

    /**
     * Reads the named table by calling the static factory method of the given class
     * with the stream positioned at the table; the stream position is restored afterwards.
     */
    public <T> T getTableDirectoryAs(ImageInputStream stream, String name,
                                     Class<T> c) throws IOException {
        if ( stream== null )
            throw new IllegalArgumentException(strings[20]);
        checkParsed();
        TableRecord tr = getTableDirectory(name);
        if ( tr == null )
            throw new IllegalArgumentException(strings[18] + name);
        // The finally block restores this position even when the factory throws.
        long savedPos = stream.getStreamPosition();
        try {
            stream.seek(tr.offset & ~0L);
            // getMethod finds only public methods, and invoke with a null target needs the method
            // to be static.
            Method method = c.getMethod(strings[15], ImageInputStream.class);
            if ( method == null )
                throw new IllegalArgumentException(strings[21] + c.getName());
            Object obj = method.invoke(null, stream);
            // The result must be exactly class c; a subclass instance is rejected.
            if ( obj.getClass() != c )
                throw new IllegalArgumentException(strings[22] + c.getName() + strings[14] + obj.getClass().getName());
            return c.cast(obj);
        } catch ( NoSuchMethodException el ) {
            throw new IllegalArgumentException(strings[13] + c.getName()+ strings[24] + el.getMessage());
        } catch ( InvocationTargetException e2 ) {
            throw new IllegalArgumentException(strings[17] + c.getName()+ strings[19] + e2.getMessage());
        } catch ( IllegalAccessException ex ) {
            throw new IllegalArgumentException(strings[16] + c.getName() + strings[23] + ex.getMessage());
        } finally {
            stream.seek(savedPos);
        }
    }

    /**
     * A missing hhea or maxp table throws from getTableDirectoryAs; only a missing hmtx record
     * gives null. hhea supplies the count of full metrics and maxp the glyph count.
     */
    public HmtxTable getHorizontalMetrics(ImageInputStream stream) throws IOException {
        HheaTable hhea = getTableDirectoryAs(stream, strings[26], HheaTable.class);
        if ( hhea == null )
            return null;
        MaximumProfile maxp = getTableDirectoryAs(stream, strings[27], MaximumProfile.class);
        if ( maxp == null )
            return null;

        // Only the record is fetched here; HmtxTable receives the stream and record and does its
        // own reading.
        TableRecord hmtx = getTableDirectory(strings[25]);
        if ( hmtx == null )
            return null;
        return new HmtxTable(stream, hmtx, hhea.numberOfHMetrics,
                maxp.numGlyphs);
    }

    /**
     * head decides the loca entry size and maxp the number of glyphs that loca describes.
     */
    public TTGlyphLocations getGlyphLocations(ImageInputStream stream) throws IOException {
        HeadTable head= getTableDirectoryAs(stream, strings[33], HeadTable.class);
        if ( head == null )
            return null;
        MaximumProfile maxp = getTableDirectoryAs(stream, strings[32], MaximumProfile.class);
        if ( maxp == null )
            return null;

        TableRecord loca = getTableDirectory(strings[31]);
        if ( loca == null )
            return null;
        
        // Format 0 (short offsets) passes true and format 1 (long offsets) passes false; any other
        // value throws.
        if ( head.indexToLocFormat == 0 )
            return TTGlyphLocations.fromStream(stream, loca, maxp.numGlyphs, true);
        if ( head.indexToLocFormat == 1 )
            return TTGlyphLocations.fromStream(stream, loca, maxp.numGlyphs, false);
        throw new IllegalArgumentException(strings[34] + head.indexToLocFormat);
    }

    /**
     * Any field that has not been parsed yet is appended as the text null.
     */
    String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[4]);
        sb.append(strings[8]);
        sb.append(fontFamily);
        sb.append("\n");
        sb.append(strings[7]);
        sb.append(fontSubfamily);
        sb.append("\n");
        sb.append(strings[12]);
        sb.append(fontFullName);
        sb.append("\n");
        sb.append(strings[9]);
        sb.append(offsetTable);
        sb.append("\n");
        sb.append(strings[6]);
        sb.append(tableDirectories);
        sb.append("\n");
        sb.append(strings[5]);
        sb.append(nameDirectory);
        sb.append("\n");
        sb.append(strings[11]);
        sb.append(nameTableHeader);
        sb.append("\n");
        sb.append(strings[10]);
        sb.append(nameRecords);
        return sb.toString();
    }
}
