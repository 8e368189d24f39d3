package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.PdfDocument;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * Utility class that can reconstruct damaged PDF files.
 *
 * @exclude
 */
@Deprecated
@AtalaInternal
public class DocumentRepair {

    /**
     * Repairs a PDF document
     * @param pdfFilePath path of the PDF document
     * @param outFilePath path where parsed PDF document will be stored
     * @return true on success
     */
    public static boolean repairDocument(String pdfFilePath, String outFilePath) {
        return repairDocument(pdfFilePath, outFilePath, true);
    }

    /**
     * Repairs a PDF document
     * @param pdfFilePath path of the PDF document
     * @param outFilePath path where parsed PDF document will be stored
     * @param singlePass when true, the parsed document is written to a temporary file and saved again to the output
     * @return true on success
     */
    public static boolean repairDocument(String pdfFilePath, String outFilePath, boolean singlePass) {
        if (pdfFilePath == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        if (outFilePath == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        FileImageInputStream inStream = null;
        FileImageOutputStream outStream = null;
        try {
            File inFile = new File(pdfFilePath);
            File outFile = new File(outFilePath);
            outFile.createNewFile();
            inStream = new FileImageInputStream(inFile);
            outFile.delete(); // FileImageOutputStream writes over an existing file without shortening it
            outStream = new FileImageOutputStream(outFile);
            return repairDocument(inStream, outStream, singlePass);
        } catch (IOException e) {
            return false;
        }
        finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {}
        }
    }
    
    /**
     * Repairs a PDF document
     * @param inStream input stream used to read PDF document
     * @param outStream output stream used to write parsed PDF document
     * @return true on success
     */
    public static boolean repairDocument(ImageInputStream inStream, ImageOutputStream outStream) {
        return repairDocument(inStream, outStream, true);
    }
    
    /**
     * Repairs a PDF document
     * @param inStream input stream used to read PDF document
     * @param outStream output stream used to write parsed PDF document
     * @param singlePass when true, the parsed document is written to a temporary file and saved again to the output
     * @return true on success
     */
    public static boolean repairDocument(ImageInputStream inStream, ImageOutputStream outStream, boolean singlePass) {
        if (inStream == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (outStream == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        try {
            File tmpFile = null;
            long writeFrom = outStream.getStreamPosition();
            ImageOutputStream docOutStream = outStream;
            if (singlePass) {
                tmpFile = File.createTempFile(UUID.randomUUID().toString(), strings[4]);
                docOutStream = new FileImageOutputStream(tmpFile);
                writeFrom = 0;
            }
            try {
                DocumentParser parser = new DocumentParser();
                parser.parseDocument(inStream, docOutStream, null, null);
                docOutStream.seek(writeFrom);
                final PdfDocument pdfDoc = new PdfDocument(docOutStream);
                if (singlePass) {
                    pdfDoc.save(outStream);
                }
            }
            finally {
                if (singlePass && tmpFile != null) {
                    docOutStream.close();
                    tmpFile.delete();
                }
            }
            return true;
        }
        catch (IOException e) {
            return false;
        }
    }

    private static final String[] strings;
    // the string table is stored encoded and decoded on class load
    static {
        String[] encoded = new String[] { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
}
