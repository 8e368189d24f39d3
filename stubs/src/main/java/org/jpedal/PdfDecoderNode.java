// Stand-in for JPedal's PdfDecoderNode, the viewer's JavaFX page node (host program, not in this project): it keeps
// the page shown, its scale and the highlighted areas, and draws nothing (the host renders the page).
package org.jpedal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Group;

import org.jpedal.objects.PdfPageData;

public class PdfDecoderNode extends Group implements PdfDecoder {

    /** the highlighted areas ({x, y, w, h}) by page */
    public static class Highlighter {
        public final Map<Integer, List<int[]>> areas = new HashMap<>();

        public void clearHighlights() {
            areas.clear();
        }

        public void addHighlights(int[][] rects, boolean areaCoordinates, int page) {
            for (int[] rect : rects)
                areas.computeIfAbsent(page, p -> new ArrayList<>()).add(rect);
        }
    }

    private final Highlighter highlighter = new Highlighter();
    private final PdfPageData pageData;
    private final int pageCount;
    public int page;
    public float scale = 1;

    public PdfDecoderNode(int pageCount, float width, float height) {
        this.pageCount = pageCount;
        this.pageData = new PdfPageData(width, height);
    }

    @Override
    public String getCommand() {
        return "print";
    }

    @Override
    public PdfPageData getPageData() {
        return pageData;
    }

    @Override
    public void setPageScale(float scale, int page) {
        this.scale = scale;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Highlighter getHighlighter() {
        return highlighter;
    }

    public void showPage(float scale, int page) {
        this.scale = scale;
        this.page = page;
    }

    public void preparePage(int page) {
    }

    public void clearScreen() {
        getChildren().clear();
    }

    public void decodePage(int page) {
        this.page = page;
    }
}
