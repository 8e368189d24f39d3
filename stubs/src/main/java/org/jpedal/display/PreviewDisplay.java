// Stand-in for JPedal's PreviewDisplay (host program, not in this project): the page preview is a blank image (the
// host renders the page).
package org.jpedal.display;

import java.awt.image.BufferedImage;

public class PreviewDisplay {

    public BufferedImage getPageImage(int page) {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    }
}
