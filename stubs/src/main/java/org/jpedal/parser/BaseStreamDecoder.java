// Stand-in for JPedal's BaseStreamDecoder, the host viewer's content-stream parser (not in this project): the parser
// state its subclasses use; decodeStream reads no operators (the host's parser does).
package org.jpedal.parser;

import java.util.HashMap;
import java.util.Map;

import org.jpedal.io.ObjectStore;
import org.jpedal.objects.PageSize;
import org.jpedal.objects.raw.PdfObject;
import org.jpedal.render.PageRenderer;
import org.jpedal.utils.DebugLog;

public class BaseStreamDecoder {

    /** what the parser knows of the page drawn so far */
    public static class PageState {
        public boolean started;
        boolean active;
        float height;

        public void setActive(boolean active) {
            this.active = active;
        }

        public float getHeight() {
            return height;
        }
    }

    /** the open PDF file: the streams of its objects */
    public static class PdfFile {
        final Map<PdfObject, byte[]> streams = new HashMap<>();

        public PdfFile getObjectReader() {
            return this;
        }

        public byte[] readStream(PdfObject object) {
            return streams.get(object);
        }

        public byte[] readStream(PdfObject object, boolean cache, boolean decompress, boolean keepRaw,
                                 boolean isMetaData, boolean isCompressed, String cacheName) {
            return streams.get(object);
        }
    }

    protected final ObjectStore objectStoreRef;
    protected final PageState pageState = new PageState();
    protected final PdfFile currentPdfFile = new PdfFile();
    protected final PageRenderer pageDecoder = new PageRenderer();
    protected final DebugLog log = new DebugLog();
    protected int currentIndex;
    protected PageSize pageSize;
    protected PdfObject resources;
    protected byte[] cachedData;
    protected boolean hasData;

    public BaseStreamDecoder(ObjectStore objectStoreRef) {
        this.objectStoreRef = objectStoreRef;
    }

    protected void decodeStream(byte[] stream, boolean isFlattenedForm) {
    }
}
