/*
 * Checks ICC profile header parsing, and writing and reading back ICC-based, calibrated RGB,
 * calibrated gray and indexed colour spaces. The colour spaces are written through the mid-level
 * writer into a page's resources. PDFBox reads them back to check component counts, profile bytes,
 * gamma, matrix, white and black points and an indexed lookup. A low-level path then dereferences
 * the page's resource dictionaries. Each colour space array's family name selects the class its
 * parameter is deserialised into, and the results must equal the written objects.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.iccparser.IccParser;

import java.awt.color.ICC_Profile;
import java.io.IOException;
import java.util.Arrays;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.color.PDCalGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDCalRGB;
import org.apache.pdfbox.pdmodel.graphics.color.PDICCBased;
import org.apache.pdfbox.pdmodel.graphics.color.PDIndexed;
import org.junit.jupiter.api.Test;

class ColorSpaceTest {

    static PdfObjectList list(Object... items) {
        return new PdfObjectList(items);
    }

    @Test
    void iccBasedCalibratedAndIndexedColourSpacesAreWrittenAndReadBack() throws IOException {
        // Java's built-in sRGB profile gives real profile bytes without needing a file.
        byte[] profile = ICC_Profile.getInstance(java.awt.color.ColorSpace.CS_sRGB).getData();
        IccParser parser = new IccParser();
        assertTrue(parser.parse(new ByteArrayImageInputStream(profile)));
        assertEquals("mntr", parser.getHeader().deviceClass);
        assertEquals("RGB ", parser.getHeader().colorSpace);
        assertEquals("XYZ ", parser.getHeader().pcs);
        assertEquals(new String(profile, 80, 4, "ISO-8859-1"), parser.getHeader().creator, "the fields after the 8-byte attributes");
        byte[] damaged = profile.clone();
        damaged[36] = 'x';   // the magic number "acsp"
        // A bad header makes parse return false rather than throw, and the same parser is reused
        // for each attempt.
        assertFalse(parser.parse(new ByteArrayImageInputStream(damaged)));
        damaged = profile.clone();
        damaged[26] = damaged[27] = 0;   // month 0 of the creation date
        assertFalse(parser.parse(new ByteArrayImageInputStream(damaged)));
        IccBasedColorSpace icc = new IccBasedColorSpace();
        icc.setStream(new ByteArrayImageInputStream(profile));
        // DEVICE_RGB has 3 components, which is the count read back below.
        icc.setN(ColorSpaces.getComponents(ColorSpaceType.DEVICE_RGB));
        double[] d65 = { 0.9505, 1, 1.089 };
        CalibratedRgbColorSpace rgb = new CalibratedRgbColorSpace();
        rgb.setWhitePoint(d65);
        rgb.setGamma(new double[] { 1.8, 1.8, 1.8 });
        // The nine matrix entries are written in this order; entry 4, 0.672, is checked after
        // reading.
        rgb.setMatrix(new double[] { 0.4497, 0.2446, 0.0252, 0.3163, 0.672, 0.1412, 0.1845, 0.0833, 0.9227 });
        CalibratedGrayColorSpace gray = new CalibratedGrayColorSpace();
        gray.setWhitePoint(d65);
        gray.setBlackPoint(new double[] { 0.01, 0.01, 0.01 });
        gray.setGamma(2.2);
        // The array is family, base space, highest index 1, then a 6-byte lookup table. That is
        // two RGB entries: index 0 is red and index 1 is blue, so looking up 1 gives (0,0,1)
        // below.
        PdfObjectList indexed = list(ColorSpaceType.INDEXED, ColorSpaceType.DEVICE_RGB, 1, new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 });

        PdfPage page = PdfDocumentWritingTest.page(200, 200, "colour");
        // The helper creates the dictionary with its first entry, and the remaining colour spaces
        // go into its extra entries.
        PdfDictionary2 spaces = PdfDocumentWritingTest.dictionary("ICC", list(ColorSpaceType.ICC_BASED, icc));
        spaces.getExtraEntries().put("RGB", list(ColorSpaceType.CAL_RGB, rgb));
        spaces.getExtraEntries().put("Gray", list(ColorSpaceType.CAL_GRAY, gray));
        spaces.getExtraEntries().put("Indexed", indexed);
        page.getResources().getExtraEntries().put("ColorSpace", spaces);
        PdfDocument3 catalog = new PdfDocument3();
        catalog.getPages().getKids().add(new MlProxy(page));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        byte[] file = PdfDocumentWritingTest.write(catalog, new PdfDocumentWriter(out), out);

        try (PDDocument doc = PDDocument.load(file)) {
            PDResources resources = doc.getPage(0).getResources();
            PDICCBased readIcc = (PDICCBased) resources.getColorSpace(COSName.getPDFName("ICC"));
            assertEquals(3, readIcc.getNumberOfComponents());
            assertArrayEquals(profile, readIcc.getPDStream().toByteArray());
            PDCalRGB readRgb = (PDCalRGB) resources.getColorSpace(COSName.getPDFName("RGB"));
            assertEquals(1.8f, readRgb.getGamma().getR(), 1e-4);
            assertEquals(0.672f, readRgb.getMatrix()[4], 1e-4);
            assertEquals(1.089f, readRgb.getWhitepoint().getZ(), 1e-4);
            PDCalGray readGray = (PDCalGray) resources.getColorSpace(COSName.getPDFName("Gray"));
            assertEquals(2.2f, readGray.getGamma(), 1e-4);
            assertEquals(0.01f, readGray.getBlackPoint().getY(), 1e-4);
            PDIndexed readIndexed = (PDIndexed) resources.getColorSpace(COSName.getPDFName("Indexed"));
            assertArrayEquals(new float[] { 0, 0, 1 }, readIndexed.toRGB(new float[] { 1 }), 1e-3f);
        }

        // read back as the mid-level reads a colour space array: the family name picks the class of its parameter
        PdfDocument2 doc = new PdfDocument2(new ByteArrayImageInputStream(file));
        // Page, resources and colour space dictionary are each looked up in the file,
        // dereferencing whichever entry is indirect.
        XrefEntry pageEntry = doc.getXrefEntry(doc.getCatalog().getPages().getKids().get(0).getPage());
        PdfDictionary pageDict = (PdfDictionary) doc.getFileObject(pageEntry.getID(), pageEntry.getGeneration());
        PdfDictionary resources = (PdfDictionary) doc.dereferenceFileObjectIfNeeded(pageDict.get("Resources"));
        PdfDictionary colorSpaces = (PdfDictionary) doc.dereferenceFileObjectIfNeeded(resources.get("ColorSpace"));
        Object[] read = new Object[3];
        String[] names = { "ICC", "RGB", "Gray" };
        // Only the first three names are read this way; the indexed array is checked through
        // PDFBox alone.
        for (int i = 0; i < 3; i++) {
            ObjectArray array = (ObjectArray) doc.dereferenceFileObjectIfNeeded(colorSpaces.get(names[i]));
            String family = ((NameObject) array.get(0)).getValue();
            read[i] = PdfSerializer.fromFilePdfObject(doc, array.get(1), ColorSpaceNames.getColorSpaceType(family), true, null);
        }
        IccBasedColorSpace readIcc = (IccBasedColorSpace) read[0];
        assertEquals(3, readIcc.getN());
        // An ICC-based space reads back with DEVICE_RGB as its alternate, although none was set
        // when writing.
        assertEquals(ColorSpaceType.DEVICE_RGB, readIcc.getAlternate());
        // These are new objects from the file, so the assertions compare by value rather than
        // identity.
        assertEquals(rgb, read[1]);
        assertEquals(gray, read[2]);
        assertEquals(ColorSpaceType.CAL_RGB, ((ColorSpaceDescriptor) read[1]).getColorSpace());
        assertEquals(1, ((ColorSpaceDescriptor) read[2]).getComponents());
        // Looking up the name "DeviceRGB" gives null rather than a colour space type.
        assertEquals(null, ColorSpaceNames.getColorSpaceType("DeviceRGB"));
        // DEVICE_N has no fixed component count, so asking for one throws.
        assertThrows(IllegalArgumentException.class, () -> ColorSpaces.getComponents(ColorSpaceType.DEVICE_N));
        assertThrows(IllegalArgumentException.class, () -> gray.setGamma(-1));
    }
}
