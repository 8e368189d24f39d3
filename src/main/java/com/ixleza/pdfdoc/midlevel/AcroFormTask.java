/*
 * Deferred task for an AcroForm that acts only on the BEGIN_WRITE_ACRO_FORM or END_DOCUMENT event.
 * It replaces each field in the event's memo with what the registry returns for it, then clears
 * the delay-writing flag.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;

class AcroFormTask implements DeferredTask<AcroForm> {
	final AcroForm acroForm;

	private AcroFormTask(AcroForm form) {
		this.acroForm = form;
	}

	/**
	 * The marker only selects this overload and is not stored.
	 */
	AcroFormTask(AcroForm form, SyntheticAccessMarker marker) {
		this(form);
	}

	@Override
	public boolean task(ObjectRegistry reg, DeferredEvent<AcroForm> event) {
        // only the acro form write and the end of the document resolve the field references
        if (event.eventType != EventType.BEGIN_WRITE_ACRO_FORM &&
            event.eventType != EventType.END_DOCUMENT)
            return false;
        
        // A fresh list is built, so the memo's old field list is left as it was.
        PdfObjectList newFields = new PdfObjectList();
		for (Object field : event.memo.getFields()) {
            Object id = reg.getObject(field);
            newFields.add(id);
        }
        event.memo.setFields(newFields);
        event.memo.setDelayWriting(false);

        // True reports the event as handled; every other event type returns false above.
        return true;
    }
}
