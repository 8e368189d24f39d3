/*
 * Keeps an ordered list of OcrGlyph objects behind the Collection interface and reports each
 * structural change to registered OcrPageElementEventListener objects. Every mutator updates the
 * ArrayList first and only then raises an OcrPageElementEvent with the affected index and element,
 * so a listener always sees the list in its new state. The bulk operations are built from single
 * add and remove calls and raise one event per element, while clear raises a single CLEAR event.
 */
package com.ixleza.ocr;

import com.ixleza.ocr.events.OcrPageElementEvent;
import com.ixleza.ocr.events.OcrPageElementEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class OcrGlyphCollection implements Collection<OcrGlyph>, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<OcrGlyph> glyphs;
    /**
     * Holds the listener registrations as class/listener pairs; it is filled only through the two
     * register methods at the end.
     */
    private EventListenerList listeners;
    static {
        char[] temp = {};
        int temppos = 0;
        int tempend = temp.length;
        if (tempend > 1)
        {
            for (;;)
            {
                if (temppos >= tempend)
                    break;
                switch (temppos % 5)
                {
                    case 0:
                        temp[temppos] ^= (char)9;
                        break;
                    case 1:
                        temp[temppos] ^= (char)64;
                        break;
                    case 2:
                        temp[temppos] ^= (char)51;
                        break;
                    case 3:
                        temp[temppos] ^= (char)45;
                        break;
                    default:
                        temp[temppos] ^= (char)12;
                        break;
                }
                ++temppos;
            }
        }
        nullMessage = new String(temp).intern();
    }
    private static final String nullMessage;

    public OcrGlyphCollection() {
        this.glyphs = new ArrayList<OcrGlyph>();
        this.listeners = new EventListenerList();
    }

    public boolean add(OcrGlyph e) {
        // ArrayList.add always returns true, so the INSERT event always fires, carrying the new
        // element's index, which is size minus one.
        boolean returnValue = this.glyphs.add(e);
        if(returnValue) {
            fireInsertComplete(this.glyphs.size() - 1, e);
        }
        return returnValue;
    }

    public boolean addAll(Collection<? extends OcrGlyph> c) {
        boolean returnValue = false;
        // Calling add rather than glyphs.addAll gives each element its own INSERT event. An empty
        // argument fires nothing and returns false.
        for(OcrGlyph e : c) {
            returnValue |= add(e);
        }
        return returnValue;
    }

    public OcrGlyph get(int index) {
        return this.glyphs.get(index);
    }

    public void clear() {
        this.glyphs.clear();
        // Exactly one CLEAR event follows, with no element and index 0, after the list is already
        // empty.
        fireClearComplete();
    }

    public boolean contains(Object o) {
        return this.glyphs.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return this.glyphs.containsAll(c);
    }

    public boolean isEmpty() {
        return this.glyphs.isEmpty();
    }

    public Iterator<OcrGlyph> iterator() {
        return this.glyphs.iterator();
    }

    public boolean remove(Object o) {
        // the index has to be taken before the element is gone
        int index = this.glyphs.indexOf(o);
        boolean returnValue = this.glyphs.remove(o);
        // Nothing fires when o is absent; indexOf returned -1 in that case, and that index is
        // never passed on.
        if(returnValue) {
            fireRemoveComplete(index, o);
        }
        return returnValue;
    }

    public boolean removeAll(Collection<?> c) {
        boolean returnValue = false;
        for(Object o : c) {
            // ArrayList.remove drops only the first match, so this loop repeats until every copy
            // of o is gone and raises one REMOVE event per copy.
            while(remove(o)) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    public boolean retainAll(Collection<?> c) {
        boolean returnValue = false;
        // Iterating over a snapshot lets remove change the live list without a
        // ConcurrentModificationException. Each removed glyph reports its index at the moment of
        // its own removal, so later indices shift down as earlier glyphs go.
        for(OcrGlyph e : new ArrayList<OcrGlyph>(this.glyphs)) {
            if(!c.contains(e)) {
                returnValue |= remove(e);
            }
        }
        return returnValue;
    }

    public int size() {
        return this.glyphs.size();
    }

    public Object[] toArray() {
        return this.glyphs.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return this.glyphs.toArray(a);
    }

    public void copyTo(OcrGlyph[] array, int arrayIndex) {
        if(array == null) {
            // Same contract as the engine collection's copyTo: elements are written in order from
            // arrayIndex, and overflow throws ArrayIndexOutOfBoundsException after the slots that
            // fit have already been written.
            throw new IllegalArgumentException(nullMessage);
        }
        int pos = arrayIndex;
        for(int i = 0; i < this.glyphs.size(); i++) {
            if(pos < array.length) {
                array[pos] = this.glyphs.get(i);
                pos++;
            }
            else {
                throw new ArrayIndexOutOfBoundsException(pos);
            }
        }
    }

    protected void fireClearComplete() {
        OcrPageElementEvent e = new OcrPageElementEvent(this, null, 0, OcrPageElementAction.CLEAR);
        fireElementChanged(e);
    }

    protected void fireInsertComplete(int index, Object element) {
        OcrPageElementEvent e = new OcrPageElementEvent(this, element, index, OcrPageElementAction.INSERT);
        fireElementChanged(e);
    }

    protected void fireRemoveComplete(int index, Object oldElement) {
        OcrPageElementEvent e = new OcrPageElementEvent(this, oldElement, null, index, OcrPageElementAction.REMOVE);
        fireElementChanged(e);
    }

    protected void fireSetComplete(int index, Object oldElement, Object newElement) {
        OcrPageElementEvent e = new OcrPageElementEvent(this, oldElement, newElement, index, OcrPageElementAction.SET);
        fireElementChanged(e);
    }

    protected void fireElementChanged(OcrPageElementEvent e) {
        // getListenerList returns alternating class and listener entries. The loop therefore steps
        // back by two from the last pair, notifying listeners in reverse order of registration,
        // and calls only entries registered under OcrPageElementEventListener.class.
        Object[] listeners = this.listeners.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == OcrPageElementEventListener.class) {
                ((OcrPageElementEventListener)listeners[i+1]).ocrPageElementEventOccurred(e);
            }
        }
    }

    public final void addOcrPageElementEventListener(OcrPageElementEventListener listener) {
        // Registering under the interface class is what lets fireElementChanged find and call this
        // listener.
        this.listeners.add(OcrPageElementEventListener.class, listener);
        return;
    }

    public final void removeOcrPageElementEventListener(OcrPageElementEventListener listener) {
        this.listeners.remove(OcrPageElementEventListener.class, listener);
        return;
    }
}
