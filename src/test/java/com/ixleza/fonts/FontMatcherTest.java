/*
 * Tests FontMatcher predicates and the OS-dependent font folder search against the DejaVu fonts
 * installed on the machine. Before any test, describeFonts reads each file in the DejaVu folder
 * into a FontInfo marked TrueType with its path. The aggregator is a lambda over that same list,
 * so it sees the fonts added there. paths turns a match result into its file paths in match order
 * for comparison. The folder test swaps user.home to a temporary folder while the aggregator is
 * built and restores it afterwards.
 */
package com.ixleza.fonts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.resourcehandling.fonts.FileSystemFontAggregator;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* Over the DejaVu fonts of this machine (Debian's fonts-dejavu-core) */
class FontMatcherTest {
    private static final String DIR = "/usr/share/fonts/truetype/dejavu/";
    /**
     * A shared static list, filled once in describeFonts and only read afterwards.
     */
    private static final List<FontInfo> fonts = new ArrayList<FontInfo>();
    private static final FontAggregator aggregator = () -> fonts;

    @BeforeAll
    static void describeFonts() throws Exception {
        // listFiles gives null when the folder is absent, so setup then fails with
        // NullPointerException. Every file in the folder must load as a TrueType font, or
        // createFont throws.
        for (File file : new File(DIR).listFiles()) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, file);
            fonts.add(new FontInfo(font.getFontName(), font.getFamily(), null, font.getPSName(), FontSpecies.TRUE_TYPE,
                    file.getPath()));
        }
    }

    private static List<String> paths(Iterable<FontInfo> matched) {
        List<String> paths = new ArrayList<String>();
        for (FontInfo info : matched)
            paths.add(info.getPath());
        return paths;
    }

    @Test
    void fontsAreMatchedByNamesTypeAndPath() {
        assertEquals(List.of(DIR + "DejaVuSans-Bold.ttf"),
                paths(FontMatcher.match(aggregator, FontMatcher.matchFullNamePredicate("DejaVu Sans Bold"))));
        assertEquals(List.of(DIR + "DejaVuSans.ttf"),
                paths(FontMatcher.match(aggregator, FontMatcher.matchEmbeddingNamePredicate("DejaVuSans"))));
        // Every FontInfo was built as TRUE_TYPE, so all of them match.
        assertEquals(fonts.size(), paths(FontMatcher.match(aggregator, FontMatcher.isTrueTypePredicate())).size());
        // With true, the upper-cased path still finds the file; with false it finds nothing. So
        // the flag makes the path comparison ignore case.
        String upper = (DIR + "DejaVuSans.ttf").toUpperCase();
        assertEquals(List.of(DIR + "DejaVuSans.ttf"),
                paths(FontMatcher.match(aggregator, FontMatcher.matchPathPredicate(upper, true))));
        assertEquals(List.of(), paths(FontMatcher.match(aggregator, FontMatcher.matchPathPredicate(upper, false))));
    }

    @Test
    void linuxFontFoldersAreSearchedNotTheWorkingFolder(@TempDir File home) {
        // Both user font folders are created so the aggregator can list them.
        new File(home, ".fonts").mkdir();
        new File(home, ".local/share/fonts").mkdirs();
        String userHome = System.getProperty("user.home");
        List<String> dirs = new ArrayList<String>();
        try {
            // user.home is set before makeOSDependentAggregator runs, and the finally block puts
            // it back so later tests see the real home.
            System.setProperty("user.home", home.getPath());
            FileSystemFontAggregator.makeOSDependentAggregator().directories().forEach(dirs::add);
        } finally {
            System.setProperty("user.home", userHome);
        }
        // The working folder, as an absolute path, must not appear among the searched folders.
        assertFalse(dirs.contains(new File("").getAbsolutePath()), dirs.toString());
        assertTrue(dirs.contains(home.getPath() + "/.fonts") && dirs.contains(home.getPath() + "/.local/share/fonts"));
        assertTrue(dirs.contains("/usr/share/fonts/truetype/dejavu"), dirs.toString());
        // /usr/local/share/fonts is listed exactly when it exists on this machine.
        assertEquals(new File("/usr/local/share/fonts").isDirectory(), dirs.contains("/usr/local/share/fonts"));
    }

    @Test
    void missingListPredicateOrPatternIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> FontMatcher.match(aggregator, null));
        // The cast picks the overload taking a list of FontInfo, since a bare null would not
        // choose between it and the aggregator overload.
        assertThrows(IllegalArgumentException.class,
                () -> FontMatcher.match((Iterable<FontInfo>) null, FontMatcher.isTrueTypePredicate()));
        assertThrows(IllegalArgumentException.class, () -> FontMatcher.matchPathPredicate(null, true));
    }
}
