// Stand-in for JPedal's PageSize (host program, not in this project).
package org.jpedal.objects;

public class PageSize {

    private final float width, height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
