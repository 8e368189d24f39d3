/*
 * One cross-reference record: object id, generation, file offset, free flag and the attached
 * PdfObject. setObj always notifies every registered XrefObjChangedListener with the old and new
 * object, which is how a table keeps its object lookup in step with its entries.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import javax.swing.event.EventListenerList;

@AtalaInternal
public class XrefEntry {
	
	private int id;
	private boolean free = false;
	
	PdfObject obj;
	private int generation;

	private long offset;
	
	private EventListenerList listeners = new EventListenerList();

	/** Creates an entry that is in use.
	 */
	public XrefEntry(int id, long offset, int generation) {
		
		this.offset = offset;
		this.generation = generation;
		this.id = id;
	}
	
	/** Creates an entry that is marked as free.
	 */
	public XrefEntry(int id, int offset, int generation) {
		
		this.free = true;
		this.offset = offset;
		this.generation = generation;
		this.id = id;
	}

	public final boolean isUnwritten() {
		// An offset of -1 means the object has no position in a file yet.
		return offset == -1;
	}

	protected void fireMLPdfXrefObjChanged(ValueChangeEvent event) {
		
		Object[] listeners = this.listeners.getListenerList();
		// EventListenerList stores class and listener in alternating slots, so the loop steps by
		// two from the end and calls the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == XrefObjChangedListener.class)
				((XrefObjChangedListener)listeners[i+1]).
					mLPdfXrefObjChangedEventOccurred(event);
	}

	public final void addMLPdfXrefObjChangedListener(XrefObjChangedListener listener) {
		listeners.add(XrefObjChangedListener.class, listener);
	}

	public final void removeMLPdfXrefObjChangedListener(XrefObjChangedListener listener) {
		this.listeners.remove(XrefObjChangedListener.class, listener);
	}

	protected void onObjChanged(PdfObject oldObj, PdfObject newObj) {
		fireMLPdfXrefObjChanged(new ValueChangeEvent(this, oldObj, newObj));
	}
	
	/**
	 * @return position within the file where this object is located
	 */
	public final long getOffset() {
		return offset;
	}

	/**
	 * The position within the file where this object is located
	 * @param offset
	 */
	public final void setOffset(long offset) { 
		this.offset = offset;
	}

	public final int getID() {
		return id;
	}
	
	public final void setID(int id) {
		this.id = id;
	}

	public final int getGeneration() {
		return generation;
	}

	public final void setGeneration(int value) {
		this.generation = value;
	}

	public final boolean getIsFree() {
		return free;
	}
	
	public final void setIsFree(boolean value) {
		this.free = value;
	}

	public final PdfObject getObj() {
		return obj;
	}

	public final void setObj(PdfObject obj) {
		// Listeners fire on every call, even when the same object is set again; filtering
		// unchanged values is left to the listener.
		PdfObject oldObj = this.obj;
		this.obj = obj;
		onObjChanged(oldObj, obj);
	}

	/**
	 * Plain entries report -1 and false below; XrefStreamEntry overrides both.
	 */
	public int getStreamID() {return -1;}
	
	public boolean isStreamEntry() {
		return false;
	}
}
