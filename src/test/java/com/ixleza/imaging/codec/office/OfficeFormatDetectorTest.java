package com.ixleza.imaging.codec.office;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixleza.io.ByteArrayImageInputStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.MimeType;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

/* The detector's tests, in the order and with the names and values the Word and Excel decoders give them */
class OfficeFormatDetectorTest {
    private static final String ODT = "application/vnd.oasis.opendocument.text";

    /**
     * One stream goes through every check in turn, so each check must work wherever the previous
     * one left the position.
     */
    private static String kind(byte[] data) throws Exception {
        ImageInputStream s = new ByteArrayImageInputStream(data);
        if (OfficeFormatDetector.isOfficeOpenXml(s, "word/document.xml"))
            return "docx";
        if (OfficeFormatDetector.isOfficeOpenXml(s, "xl/workbook.xml"))
            return "xlsx";
        if (OfficeFormatDetector.isLegacySubtype(s, -324681472))
            return "doc";
        if (OfficeFormatDetector.isLegacySubtype(s, 650787738341475584L))
            return "xls";
        if (OfficeFormatDetector.isOfficeXml(s, "Word.Document"))
            return "word2003";
        if (OfficeFormatDetector.isRtf(s))
            return "rtf";
        if (OfficeFormatDetector.isOasisContentType(s, new MimeType(ODT)))
            return "odt";
        return "other";
    }

    /**
     * Entries alternate name and content. An odd count throws at entries[i + 1].
     */
    static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                byte[] data = entries[i + 1].getBytes(StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry(entries[i]);
                if (entries[i].equals("mimetype")) { // OpenDocument stores its first entry uncompressed
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    // A STORED entry needs its size and CRC before putNextEntry, or
                    // ZipOutputStream throws.
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(data.length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(data);
            }
        }
        return out.toByteArray();
    }

    /* A compound document whose first sector starts with the given bytes */
    private static byte[] compound(int... firstSector) {
        // A 512-byte header, then the first sector at offset 512.
        byte[] data = new byte[1024];
        long signature = 0xD0CF11E0A1B11AE1L;
        // The signature is written most significant byte first: D0 CF 11 E0 A1 B1 1A E1.
        for (int i = 0; i < 8; i++)
            data[i] = (byte) (signature >>> (56 - 8 * i));
        for (int i = 0; i < firstSector.length; i++)
            data[512 + i] = (byte) firstSector[i];
        return data;
    }

    @Test
    void officeFormatsAreToldApartFromOtherFiles() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Insertion order keeps the checks in the order listed.
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        files.put("docx", zip("[Content_Types].xml", "<Types/>", "word/document.xml", "<w:document/>"));
        files.put("xlsx", zip("[Content_Types].xml", "<Types/>", "xl/workbook.xml", "<workbook/>"));
        files.put("doc", compound(0xEC, 0xA5, 0xC1, 0x00));
        files.put("xls", compound(0x09, 0x08, 0x10, 0x00, 0x00, 0x06, 0x05, 0x00));
        files.put("word2003", ("<?xml version=\"1.0\"?><?mso-application progid=\"Word.Document\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"/>").getBytes());
        files.put("rtf", "{\\rtf1\\ansi Hello}".getBytes());
        files.put("odt", zip("mimetype", ODT, "content.xml", "<office:document-content/>"));
        for (Map.Entry<String, byte[]> file : files.entrySet())
            assertEquals(file.getKey(), kind(file.getValue()));

        assertEquals("other", kind(png.toByteArray()));
        assertEquals("other", kind("plain text, no markup\n".getBytes()));
        // A compound file whose first sector matches neither subtype.
        assertEquals("other", kind(compound(0x01, 0x02)));
        // An OpenDocument file whose mimetype is not ODT.
        assertEquals("other", kind(zip("mimetype", "application/vnd.oasis.opendocument.spreadsheet")));
    }
}
