/*
 * Keeps an XrefTable's objectEntries in step with entries: it adds a first assigned object and
 * moves an entry when its object changes, ignoring identical or equal values.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;

class XrefEntryListener implements XrefObjChangedListener {

	final XrefTable table;

	private XrefEntryListener(XrefTable table) {
		this.table = table;
	}

	@Override
	public void mLPdfXrefObjChangedEventOccurred(ValueChangeEvent event) {
		PdfObject oldObj = event.getOldValue();
		PdfObject newObj = event.getNewValue();

		// For example, old null and new object adds it; old object and different new object calls
		// changeEntry, including when the new one is null.
		if (oldObj != newObj && (oldObj == null || !oldObj.equals(newObj))) {
				
				final XrefEntry entry = ObjectCasts.as(event.getSource(), XrefEntry.class);

				if (oldObj == null) {
				    this.table.objectEntries.add(newObj, entry);
				} else {
				    this.table.objectEntries.changeEntry(oldObj, newObj, entry);
				}

		}
	}

	XrefEntryListener(XrefTable table, XrefListenerMarker marker) {
		this(table);
	}
}
