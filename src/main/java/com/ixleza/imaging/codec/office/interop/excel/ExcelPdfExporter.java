/*
 * Converts a spreadsheet held in an image input stream into PDF by running an external converter
 * program. The whole stream is copied to a temporary workbook file, and the converter is started
 * with a conversion argument followed by the source and destination paths. Once it exits with
 * status zero, the destination file is read back into memory and returned as a new byte-array
 * stream. Both temporary files are deleted on every exit path.
 */
package com.ixleza.imaging.codec.office.interop.excel;

import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.imaging.codec.CodecException;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class ExcelPdfExporter
{

    /**
     * Executable placed first on the command line; it receives the conversion argument, then the
     * source path, then the destination path.
     */
    private final String converterPath;

    public ExcelPdfExporter(String converterPath) {
        this.converterPath = converterPath;
    }

    @SuppressWarnings( "ResultOfMethodCallIgnored" )
    public ImageInputStream exportToPdf(final ImageInputStream stream) throws IOException
    {
        File source = File.createTempFile(WORKBOOK_PREFIX, XLS_EXTENSION);
        File dest = File.createTempFile(PDF_PREFIX, PDF_EXTENSION);

        // The stream's reported length sizes the buffer, and seeking to zero means the whole
        // content is copied even if the caller already read part of it.
        final byte [] toConvert = new byte[(int) stream.length()];
        stream.seek(0);
        stream.readFully(toConvert);
        final FileOutputStream fileOutputStream = new FileOutputStream(source);
        fileOutputStream.write(toConvert, 0, toConvert.length);
        fileOutputStream.flush();
        fileOutputStream.close();

        // convert the excel file to pdf
        final Process process = new ProcessBuilder(converterPath, CONVERSION_ARGUMENT, source.getCanonicalPath(),
                dest.getCanonicalPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

        // Closing the child's standard input gives the converter end of input at once, and its
        // merged output is discarded, so nothing has to be drained while waitFor blocks.
        process.getOutputStream().close();
        try
        {
            // A non-zero exit status is reported as a codec error before the destination file is
            // ever opened.
            if ( process.waitFor() != 0 )
                throw new CodecException(PDF_CONVERSION_FAILED);
            final FileInputStream inFile = new FileInputStream(dest);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte [] buffer = new byte[1024];
            int bytesRead;

            // Copies the converter's output file in 1024-byte chunks until read returns -1.
            while((bytesRead = inFile.read(buffer, 0, buffer.length)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
            inFile.close();

            out.flush();

            return new ByteArrayImageInputStream(out.toByteArray());
        }
        catch ( InterruptedException ignored )
        {
            // An interrupt while waiting is reported as an invalid-operation error instead of a
            // codec error.
            throw new InvalidOperationException(PDF_CONVERSION_FAILED);
        }
        finally
        {
            // Runs after success and after any exception, so neither temporary file outlives the
            // call; delete results are ignored.
            if ( source.exists() )
                source.delete();

            if ( dest.exists() )
                dest.delete();
        }
    }

    private static final String[] stringTable = new String[6];

    /**
     * This block sits above the constants that read the table, because static initializers run in
     * textual order and those fields need it filled first.
     */
    static
    {
        // each entry is masked with a repeating five-value XOR key
        final int[] key = { 0x45, 0x32, 0x5B, 0x5B, 0x1C };
        for ( int index = 0; index < stringTable.length; index++ )
        {
            final char[] chars = new String[]{ "kB?=", "2])0~*]0", "hW#8y)", "5V=", "", "kJ7(" }[index].toCharArray();
            // The key position cycles with the character index modulo five, so the sixth character
            // reuses key[0].
            for ( int i = 0; i < chars.length; i++ )
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            stringTable[index] = new String(chars).intern();
        }
    }

    private static final String PDF_EXTENSION = stringTable[0];
    private static final String WORKBOOK_PREFIX = stringTable[1];
    private static final String CONVERSION_ARGUMENT = stringTable[2];
    private static final String PDF_PREFIX = stringTable[3];
    private static final String PDF_CONVERSION_FAILED = stringTable[4];
    private static final String XLS_EXTENSION = stringTable[5];
}
