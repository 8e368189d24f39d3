/*
 * Holds OcrWord objects in an ArrayList-backed Collection and notifies registered
 * OcrPageElementEventListener objects after each change. add, remove and clear, and the bulk
 * methods built on them, report each change through a fire method. That method wraps the change in
 * an OcrPageElementEvent carrying the index, value and action. Listeners are called synchronously
 * on the calling thread, after the backing list is already updated. Reads such as get, contains,
 * size and iterator go straight to the list and raise no events.
 */
package com.ixleza.ocr;

import com.ixleza.ocr.events.OcrPageElementEvent;
import com.ixleza.ocr.events.OcrPageElementEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class OcrWordCollection implements Collection<OcrWord>, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Backing list; its order gives the indices reported in events.
     */
    private ArrayList<OcrWord> words;
    /**
     * Holds (listener class, listener) pairs; only OcrPageElementEventListener entries are added
     * here.
     */
    private EventListenerList listeners;

    public OcrWordCollection() {
        this.words = new ArrayList<OcrWord>();
        this.listeners = new EventListenerList();
    }

    /**
     * ArrayList.add always returns true, so every call fires INSERT at the new last index; adding
     * to an empty collection reports index 0.
     */
    public boolean add(final OcrWord item) {
        final boolean wasAdded = this.words.add(item);
        if (wasAdded) {
            this.fireInsertComplete(this.words.size() - 1, item);
        }
        return wasAdded;
    }

    /**
     * Goes through add so each item gets its own INSERT event; returns false for an empty
     * argument.
     */
    public boolean addAll(final Collection<? extends OcrWord> items) {
        boolean wasAdded = false;
        for (final OcrWord item : items) {
            wasAdded |= this.add(item);
        }
        return wasAdded;
    }

    /**
     * Fires CLEAR even when the collection was already empty.
     */
    public void clear() {
        this.words.clear();
        this.fireClearComplete();
    }

    public OcrWord get(final int index) {
        return this.words.get(index);
    }

    public boolean contains(final Object item) {
        return this.words.contains(item);
    }

    public boolean containsAll(final Collection<?> items) {
        return this.words.containsAll(items);
    }

    public boolean isEmpty() {
        return this.words.isEmpty();
    }

    /**
     * This is the backing list's own iterator, so Iterator.remove changes the list without firing
     * REMOVE.
     */
    public Iterator<OcrWord> iterator() {
        return this.words.iterator();
    }

    public boolean remove(final Object item) {
        // The index is taken before removal because afterwards indexOf would find a later
        // duplicate or -1; in [a, b, a], removing a reports index 0. Only the first equal element
        // goes, and nothing fires if none is found.
        final int index = this.words.indexOf(item);
        final boolean wasRemoved = this.words.remove(item);
        if (wasRemoved) {
            this.fireRemoveComplete(index, item);
        }
        return wasRemoved;
    }

    public boolean removeAll(final Collection<?> items) {
        boolean wasRemoved = false;
        for (final Object item : items) {
            // Repeats until remove fails, so every duplicate goes, each with its own event; for
            // [a, b, a] and items {a}, events report index 0, then index 1.
            while (this.remove(item)) {
                wasRemoved = true;
            }
        }
        return wasRemoved;
    }

    public boolean retainAll(final Collection<?> items) {
        boolean wasRemoved = false;
        // Walks a snapshot because remove changes the backing list inside the loop.
        for (final OcrWord item : new ArrayList<OcrWord>(this.words)) {
            if (!items.contains(item)) {
                wasRemoved |= this.remove(item);
            }
        }
        return wasRemoved;
    }

    public int size() {
        return this.words.size();
    }

    public Object[] toArray() {
        return this.words.toArray();
    }

    public <T> T[] toArray(final T[] array) {
        return this.words.toArray(array);
    }

    /**
     * Fills array from slot index onward; three words at index 2 go to slots 2, 3 and 4. A null
     * array raises IllegalArgumentException. A short array raises ArrayIndexOutOfBoundsException
     * partway, after earlier slots are written.
     */
    public void copyTo(final OcrWord[] array, final int index) {
        if (array == null) {
            throw new IllegalArgumentException(errorMessage);
        }
        int arrayIndex = index;
        for (int myIndex = 0; myIndex < this.words.size(); ++arrayIndex, ++myIndex) {
            array[arrayIndex] = this.words.get(myIndex);
        }
    }

    protected void fireClearComplete() {
        // CLEAR events carry a null value and index 0.
        final OcrPageElementEvent ev = new OcrPageElementEvent(this, null, 0, OcrPageElementAction.CLEAR);
        this.fireElementChanged(ev);
    }

    protected void fireInsertComplete(final int insertLocation, final Object insertedValue) {
        final OcrPageElementEvent ev = new OcrPageElementEvent(this, insertedValue, insertLocation, OcrPageElementAction.INSERT);
        this.fireElementChanged(ev);
    }

    protected void fireRemoveComplete(final int index, final Object oldValue) {
        // REMOVE events carry the old value and a null new value.
        final OcrPageElementEvent ev = new OcrPageElementEvent(this, oldValue, null, index, OcrPageElementAction.REMOVE);
        this.fireElementChanged(ev);
    }

    protected void fireSetComplete(final int index, final Object oldValue, final Object newValue) {
        final OcrPageElementEvent ev = new OcrPageElementEvent(this, oldValue, newValue, index, OcrPageElementAction.SET);
        this.fireElementChanged(ev);
    }

    protected void fireElementChanged(final OcrPageElementEvent ev) {
        final Object[] listenerList = this.listeners.getListenerList();
        // Entries come in (class, listener) pairs, so stepping back by two notifies the most
        // recently added listener first. A listener that throws stops delivery to the rest and the
        // exception reaches the caller.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == OcrPageElementEventListener.class) {
                ((OcrPageElementEventListener)listenerList[i + 1]).ocrPageElementEventOccurred(ev);
            }
        }
    }

    public final void addOcrPageElementEventListener(final OcrPageElementEventListener listener) {
        this.listeners.add(OcrPageElementEventListener.class, listener);
    }

    public final void removeOcrPageElementEventListener(final OcrPageElementEventListener listener) {
        this.listeners.remove(OcrPageElementEventListener.class, listener);
    }

    private static final String errorMessage;

    static {
        // Computed once at class load; used as the copyTo exception message.
        errorMessage = decode("");
    }

    // XORs each character with a five-step repeating key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the pooled instance for this text.
        return new String(chars).intern();
    }
}
