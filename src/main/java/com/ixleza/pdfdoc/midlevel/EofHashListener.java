/*
 * Finishes writing the signature hash when the writer reports the END_EOF event, passing that
 * event's memo to the hash writer and rethrowing any IOException as PdfException.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

class EofHashListener implements DeferredTask<PdfDocumentWriter> {
    final CmsSignatureWriter hashWriter;

    EofHashListener(CmsSignatureWriter hashWriter) {
        this.hashWriter = hashWriter;
    }

    @Override
    public boolean task(ObjectRegistry registry, DeferredEvent<PdfDocumentWriter> event) {
        // Only END_EOF completes the hash and returns true; any other event type returns false.
        if (event.eventType == EventType.END_EOF) {
            try {
                hashWriter.completeWritingHash(event.memo);
            } catch (IOException e) {
                throw new PdfException(e.getMessage());
            }
            return true;
        }
        return false;
    }
}
