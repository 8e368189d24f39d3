// Stand-in for JPedal's PdfDecoder interface, the host viewer's decoder (not in this project).
package org.jpedal;

import org.jpedal.objects.PdfPageData;

public interface PdfDecoder {

    String getCommand();

    PdfPageData getPageData();

    void setPageScale(float scale, int page);
}
