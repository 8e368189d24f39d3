/*
 * Tests the repair of PDF files whose cross-reference tables are damaged, and the examiner that
 * only reports such damage. SOUND is a valid three-page file made once by PDFBox. wrongOffsets and
 * cutOff damage it in two ways, and the tests check that repair, whether run by DocumentRepair or
 * on load through RepairOptions, gives back the same page texts. On Linux the tests also check
 * that repair leaves no deleted temporary file open. Further checks cover input that is not a PDF
 * and the option that turns rebuilding off.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.examiner.DocumentExaminer;
import com.ixleza.pdfdoc.examiner.ExaminerResults;
import com.ixleza.pdfdoc.repair.DocumentRepair;
import com.ixleza.pdfdoc.repair.RepairOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfRepairTest {

    /**
     * Built once in the static block, because the field is final and pdfBoxFile can throw a
     * checked IOException.
     */
    static final byte[] SOUND;
    static {
        try {
            SOUND = PdfDocumentTest.pdfBoxFile(PDType1Font.HELVETICA, null, "one", "two", "three");
        } catch (IOException e) {
            // The checked exception is wrapped, since a static initializer cannot throw it.
            throw new IllegalStateException(e);
        }
    }

    /** The file with each offset of its cross-reference table moved on by seven bytes. */
    static byte[] wrongOffsets(byte[] pdf) {
        // ISO-8859-1 maps each byte to one char and back unchanged, so the edited text becomes the
        // same binary file again.
        Matcher m = Pattern.compile("(\\d{10}) (\\d{5}) n").matcher(new String(pdf, StandardCharsets.ISO_8859_1));
        StringBuffer s = new StringBuffer();
        while (m.find()) {
            // Each in-use entry gets 7 added while keeping ten digits, so 0000000015 becomes
            // 0000000022. The table length does not change, so startxref still points at the
            // table, but each entry now misses its object.
            m.appendReplacement(s, String.format("%010d %s n", Long.parseLong(m.group(1)) + 7, m.group(2)));
        }
        return m.appendTail(s).toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The file cut off in the middle of its cross-reference table. */
    static byte[] cutOff(byte[] pdf) {
        // The last table's keyword, followed by the 0 that begins its first subsection.
        int xref = new String(pdf, StandardCharsets.ISO_8859_1).lastIndexOf("xref\n0 ");
        // Keeps 30 bytes from the keyword on, dropping the rest of the table, the trailer and
        // startxref. With no such table the index is -1, and only the first 29 bytes remain.
        return java.util.Arrays.copyOf(pdf, xref + 30);
    }

    static ExaminerResults examine(byte[] pdf) {
        return DocumentExaminer.examine(new ByteArrayImageInputStream(pdf), null);
    }

    /** Files this process holds open that are deleted (Linux). */
    private static long deletedFilesOpen() throws IOException {
        // Each entry under /proc/self/fd is a link to what that descriptor has open.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.map(PdfRepairTest::readLink).filter(target -> target.endsWith(" (deleted)")).count();
        }
    }

    private static String readLink(Path link) {
        try {
            return Files.readSymbolicLink(link).toString();
        } catch (IOException e) {
            // A descriptor that closes between listing and reading gives an empty target, so it is
            // not counted as deleted.
            return "";
        }
    }

    @Test
    void repairRebuildsWrongAndCutOffCrossReferenceTables(@TempDir Path dir) throws IOException {
        List<String> expected = PdfDocumentTest.pages(SOUND);
        for (byte[] damaged : new byte[][] { wrongOffsets(SOUND), cutOff(SOUND) }) {
            MemoryImageOutputStream out = new MemoryImageOutputStream();
            // Counted before each repair, so descriptors held open by other code do not affect the
            // comparison.
            long open = deletedFilesOpen();
            assertTrue(DocumentRepair.repairDocument(new ByteArrayImageInputStream(damaged), out));
            assertEquals(open, deletedFilesOpen(), "the temporary file is closed before it is deleted");
            assertEquals(expected, PdfDocumentTest.pages(out.toArray()));
            assertEquals(3, PdfDocumentTest.open(out.toArray()).getPages().size());

            // The same damage is also repaired on load when RepairOptions are given, with no
            // separate repair step.
            PdfDocument onLoad = new PdfDocument(new ByteArrayImageInputStream(damaged), null, null,
                    new RepairOptions(), null);
            assertEquals(expected, PdfDocumentTest.pages(PdfDocumentTest.save(onLoad)));
        }
        Path damaged = Files.write(dir.resolve("damaged.pdf"), cutOff(SOUND));
        // The target file is filled first with a 21-page file, one page per character of the
        // phrase, so any of its bytes left after the repair would show up.
        Path repaired = Files.write(dir.resolve("repaired.pdf"), PdfDocumentTest.pdfBoxFile(PDType1Font.HELVETICA, null, "an older, larger file".split("")));
        assertTrue(DocumentRepair.repairDocument(damaged.toString(), repaired.toString()));
        // Three pages means the repair replaced the whole target instead of writing over only its
        // start.
        assertEquals(3, PdfDocumentTest.open(Files.readAllBytes(repaired)).getPages().size(), "no bytes of the older file are left");
    }

    @Test
    void examinerListsProblemsWithoutRepairing() {
        assertTrue(examine(SOUND).getErrorsEncountered().isEmpty());
        assertFalse(examine(SOUND).getIsDocumentCorrupt());

        byte[] damaged = wrongOffsets(SOUND);
        // The copy is kept so the check below can prove that examining leaves the input bytes as
        // they were.
        byte[] copy = damaged.clone();
        ExaminerResults results = examine(damaged);
        // The first error reported is the wrong offset.
        assertTrue(results.getErrorsEncountered().get(0).contains("not at the offset"), results.getErrorsEncountered().toString());
        assertTrue(results.getIsDocumentCorrupt());
        assertArrayEquals(copy, damaged);

        results = examine(cutOff(SOUND));
        assertTrue(results.getIsDocumentCorrupt());
        assertTrue(results.getErrorsEncountered().get(0).contains("cross-reference table cannot be read"));

        // startxref pointing at its own offset, in a file whose version allows cross-reference streams
        String text = new String(SOUND, StandardCharsets.ISO_8859_1).replace("%PDF-1.4", "%PDF-1.5");
        int offset = text.lastIndexOf("startxref\n") + "startxref\n".length();
        // The startxref number is replaced by its own position, zero-padded to the old digit count
        // so every byte after it stays in place. If the old number had three digits and the offset
        // is 800, the line becomes 800.
        text = text.substring(0, offset) + String.format("%0" + (text.indexOf('\n', offset) - offset) + "d", offset) + text.substring(text.indexOf('\n', offset));
        assertTrue(examine(text.getBytes(StandardCharsets.ISO_8859_1)).getIsDocumentCorrupt());
    }

    @Test
    void notAPdfIsRefused() {
        byte[] text = "just some text, no PDF at all".getBytes(StandardCharsets.ISO_8859_1);
        // Input that is not a PDF gives false instead of throwing.
        assertFalse(DocumentRepair.repairDocument(new ByteArrayImageInputStream(text), new MemoryImageOutputStream()));
        assertTrue(examine(text).getIsDocumentCorrupt());
    }

    @Test
    void repairOptionsDecideWhetherTheTableIsRebuilt() {
        RepairOptions off = new RepairOptions();
        off.getStructureOptions().setRebuildCrossReferenceTable(false);
        // With rebuilding turned off, a cut-off table makes opening throw.
        assertThrows(PdfException.class,
                () -> new PdfDocument(new ByteArrayImageInputStream(cutOff(SOUND)), null, null, off, null));
        // Opening with no repair options given fails in the same way.
        assertThrows(PdfException.class, () -> PdfDocumentTest.open(cutOff(SOUND)));
    }
}
