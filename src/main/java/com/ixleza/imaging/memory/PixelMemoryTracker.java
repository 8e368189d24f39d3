package com.ixleza.imaging.memory;

import javax.swing.event.EventListenerList;

/**
 * Singleton which tracks the amount of pixel memory in use and notifies
 * listeners when usage crosses the high watermark or changes.
 */
public final class PixelMemoryTracker {
	private Object lock = new Object();
	private MemoryEntryCollection entries = new MemoryEntryCollection();
	private long memoryInUse;
	private long highWatermark = 1000000000L; // default to 1G
	
	private long pendingChange;
	// what was the state of memory - above or below watermark
	private boolean aboveWatermark = false;
	private boolean belowWatermark = false;
	
	private static PixelMemoryTracker instance;
	
	private EventListenerList exceededWatermarkListeners = new EventListenerList();
	private EventListenerList droppedBelowWatermarkListeners = new EventListenerList();
	private EventListenerList memoryInUseListeners = new EventListenerList();
	
	// Messages are stored masked and unmasked once at class load.
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };
	
	static {
		instance = new PixelMemoryTracker();
	}
	
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 127; break;
				case 1: mask = 25; break;
				case 2: mask = 15; break;
				case 3: mask = 54; break;
				default: mask = 96; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private PixelMemoryTracker() {
		super();
	}
	
	/**
	 * Get the memory tracker singleton
	 * @return the global memory tracker
	 */
	public static PixelMemoryTracker getMemory() {
		return instance;
	}
	
	/**
	 * How much memory is currently being used to track pixel data
	 * @return the amount of memory being used
	 */
	public final long getMemoryInUse() { return memoryInUse; }
	/**
	 * The current limit on how much memory should be used
	 * @return the highWatermark
	 */
	public final long getHighWatermark() { return highWatermark; }
	/**
	 * Set the limit on how much memory should be used.
	 * @param highGigs the highWatermark to set
	 */
	public final void setHighWatermark(long highGigs) { 
		if(highGigs <= 0) throw new IllegalArgumentException(MESSAGES[3]);
		highWatermark = highGigs; 
		}
	
	private void addEntry(Object key, long size) {
		if(entries.hasEntry(key)) throw new IllegalArgumentException(MESSAGES[0]);
		entries.add(key,size);
		addMemoryInUse(size);
	}
	
	public final void memoryAllocated(Object key, long size) {
		synchronized(lock) {
			addEntry(key, size);
			fireEvents();
		}
	}
	
	
	public final void memoryFreed(Object key) {
		if(key == null) throw new IllegalArgumentException(MESSAGES[1]);
		synchronized(lock) {
			if(!entries.hasEntry(key)) throw new IllegalArgumentException(MESSAGES[2]);
			long size = entries.removeEntry(key);
			removeMemoryInUse(size);
			fireEvents();
		}
	}
	
	private void addMemoryInUse(long delta) {
		memoryInUse += delta;
		if(memoryInUse >= highWatermark) { belowWatermark=false; aboveWatermark=true; }
		pendingChange += delta;
	}
	
	private void removeMemoryInUse(long delta) {
		memoryInUse -= delta;
		if(memoryInUse < highWatermark){ aboveWatermark=false; belowWatermark=true; }
		pendingChange -= delta;
	}

	private void fireEvents() {
		if(aboveWatermark) { aboveWatermark=false; fireExceededHighWatermark(new MemoryUseEvent(this, memoryInUse, highWatermark, pendingChange)); }
		if(belowWatermark) { belowWatermark=false; fireDroppedBelowHighWatermark(new MemoryUseEvent(this, memoryInUse, highWatermark, pendingChange)); }
		if(pendingChange != 0) { 
			fireMemoryInUseChanged(new MemoryUseEvent(this, memoryInUse, highWatermark, pendingChange));
			// always reset
			pendingChange = 0;
		}
	}
	
	protected void fireExceededHighWatermark(MemoryUseEvent mue) {
		notifyListeners(exceededWatermarkListeners, mue);
	}
	
	/**
	 * Add a listener to the list for notification every time high watermark has been exceeded.
	 * @param l the listener
	 */
	public final void addFireExceededHighWatermarkListener(MemoryUseEventListener l) {
		exceededWatermarkListeners.add(MemoryUseEventListener.class, l);
	}
	
	/**
	 * Remove a listener from the notification list when high watermark has been exceeded.
	 * @param l the listener
	 */
	public final void removeFireExceededHighWatermarkListener(MemoryUseEventListener l) {
		exceededWatermarkListeners.remove(MemoryUseEventListener.class, l);
	}
	
	protected void fireDroppedBelowHighWatermark(MemoryUseEvent mue) {
		notifyListeners(droppedBelowWatermarkListeners, mue);
	}
	
	/**
	 * Add a listener to the list for notification every time memory use dropped below the high water mark
	 * @param l the listener
	 */
	public final void addDroppedBelowHighWatermarkListener(MemoryUseEventListener l) {
		droppedBelowWatermarkListeners.add(MemoryUseEventListener.class, l);
	}
	
	/**
	 * Remove a listener from the notification list for which notice is given every time memory use dropped below the high water mark
	 * @param l the listener
	 */
	public final void removeDroppedBelowHighWatermarkListener(MemoryUseEventListener l) {
		droppedBelowWatermarkListeners.remove(MemoryUseEventListener.class, l);
	}
	
	protected void fireMemoryInUseChanged(MemoryUseEvent mue) {
		notifyListeners(memoryInUseListeners, mue);
	}
	
	/**
	 * Add a listener to the list for notification every time memory use has changed.
	 * @param l the listener
	 */
	public final void addMemoryInUseChanged(MemoryUseEventListener l) {
		memoryInUseListeners.add(MemoryUseEventListener.class, l);
	}
	
	/**
	 * Remove a listener from the notification list for memory use changes.
	 * @param l the listener
	 */
	public final void removeMemoryInUseChanged(MemoryUseEventListener l) {
		memoryInUseListeners.remove(MemoryUseEventListener.class, l);
	}

	private void notifyListeners(EventListenerList list, MemoryUseEvent mue) {
		// The contract for an event listener list is as follows:
	    // EventListener[] listeners array contains
	    // a list of event listener pairs, class/instance. The
	    // event class indicates which event type the listener
	    // is really listening for.

		Object [] listeners = list.getListenerList();
		int last = listeners.length-2;
		// go backwards since newest listeners added at end
		// step by 2 since one class/instance pair at a time
		for(int i=last; i >= 0; i-=2) {
			// the event listener writers choose the events they respond to
			// by checking the event listener class.  The listener classes
			// must be unique - use different classes for different events
			if(listeners[i] == MemoryUseEventListener.class) {
				((MemoryUseEventListener)listeners[i+1]).memoryUseEventOccurred(mue);
			}
		}
	}
}
