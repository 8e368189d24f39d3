/*
 * Checks how FontManager finds TrueType fonts: by name among the machine's DejaVu fonts, and in a
 * temporary directory where only the readable file with a font suffix is registered.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontManagerTest {

    /**
     * Both tests expect the DejaVu fonts installed at this path.
     */
    static final Path DEJAVU = Paths.get("/usr/share/fonts/truetype/dejavu");

    @Test
    void findsTheTrueTypeFontsOfThisMachine() {
        FontManager fonts = FontManager.getLinuxFontManager();
        assertEquals(DEJAVU.resolve("DejaVuSans.ttf").toString(), fonts.getFontPath("DejaVu Sans"));
        assertEquals(DEJAVU.resolve("DejaVuSerif-Bold.ttf").toString(), fonts.getFontPath("DejaVu Serif Bold"));
    }

    @Test
    void registersOnlyReadableFontFilesWithTheirSuffixes(@TempDir Path dir) throws IOException {
        Files.copy(DEJAVU.resolve("DejaVuSansMono.ttf"), dir.resolve("mono.TTF"));
        Files.copy(DEJAVU.resolve("DejaVuSansMono.ttf"), dir.resolve("mono.txt"));
        Files.write(dir.resolve("broken.ttf"), new byte[] { 0, 1, 0, 0, 0, 9 });
        // The upper-case .TTF suffix is accepted, the .txt copy and the unreadable .ttf are
        // skipped, and the name comes from the font, not the file.
        List<String> names = new FontManager(true, dir.toString()).rebuildFontList();
        assertEquals(List.of("DejaVu Sans Mono"), names);
    }
}
