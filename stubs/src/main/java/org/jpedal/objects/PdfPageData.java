// Stand-in for JPedal's PdfPageData (host program, not in this project): every page has the same size.
package org.jpedal.objects;

public class PdfPageData {

    private final float width, height;

    public PdfPageData(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getPageWidth(int page) {
        return width;
    }

    public float getPageHeight(int page) {
        return height;
    }

    public float getScalingWidth(int page) {
        return width;
    }

    public float getScalingHeight(int page) {
        return height;
    }
}
