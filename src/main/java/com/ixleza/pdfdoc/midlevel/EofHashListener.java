package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

class EofHashListener implements DeferredTask<PdfDocumentWriter> {
    final CmsSignatureWriter hashWriter;

    EofHashListener(CmsSignatureWriter hashWriter) {
        this.hashWriter = hashWriter;
    }

    @Override
    public boolean task(ObjectRegistry registry, DeferredEvent<PdfDocumentWriter> event) {
        if (event.eventType == EventType.END_EOF) {
            try {
                hashWriter.completeWritingHash(event.memo);
            } catch (IOException e) {
                // a failed hash write is ignored
            }
            return true;
        }
        return false;
    }
}
