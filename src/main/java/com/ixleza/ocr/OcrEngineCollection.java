/*
 * Holds an ordered list of OcrEngine objects behind the Collection interface. Each member passes
 * straight to a private ArrayList, so ordering, duplicates and null elements follow ArrayList
 * behaviour. The only additions are indexed get and copyTo, which writes the engines into a
 * caller's array from a given offset.
 */
package com.ixleza.ocr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class OcrEngineCollection implements Collection<OcrEngine>, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Created in the constructor and read or written directly by every member, so there is no
     * other state to keep in step with it.
     */
    private ArrayList<OcrEngine> engines;
    static {
        // Builds nullMessage when the class loads. Each char is XORed with a key picked by its
        // position modulo 5, but that pass runs only when the array holds more than one char.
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
                        temp[temppos] ^= (char)70;
                        break;
                    case 1:
                        temp[temppos] ^= (char)37;
                        break;
                    case 2:
                        temp[temppos] ^= (char)54;
                        break;
                    case 3:
                        temp[temppos] ^= (char)18;
                        break;
                    default:
                        temp[temppos] ^= (char)46;
                        break;
                }
                ++temppos;
            }
        }
        // Assigning the final field here, above its declaration, is legal because the forward
        // reference is the left side of an assignment; this block is its only assignment.
        nullMessage = new String(temp).intern();
    }
    private static final String nullMessage;

    public OcrEngineCollection() {
        this.engines = new ArrayList<OcrEngine>();
    }

    public boolean add(OcrEngine e) {
        return this.engines.add(e);
    }

    public boolean addAll(Collection<? extends OcrEngine> c) {
        return this.engines.addAll(c);
    }

    public OcrEngine get(int index) {
        return this.engines.get(index);
    }

    public void clear() {
        this.engines.clear();
    }

    public boolean contains(Object o) {
        return this.engines.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return this.engines.containsAll(c);
    }

    public boolean isEmpty() {
        return this.engines.isEmpty();
    }

    public Iterator<OcrEngine> iterator() {
        return this.engines.iterator();
    }

    public boolean remove(Object o) {
        return this.engines.remove(o);
    }

    public boolean removeAll(Collection<?> c) {
        return this.engines.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return this.engines.retainAll(c);
    }

    public int size() {
        return this.engines.size();
    }

    public Object[] toArray() {
        return this.engines.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return this.engines.toArray(a);
    }

    /**
     * Copies the engines in list order into array, starting at arrayIndex. Example: 3 engines,
     * array length 4, arrayIndex 2: slots 2 and 3 are filled, then pos reaches 4 and
     * ArrayIndexOutOfBoundsException(4) is thrown, with the two written slots left in place. A
     * negative arrayIndex passes the pos < array.length test and fails on the first write.
     */
    public void copyTo(OcrEngine[] array, int arrayIndex) {
        if(array == null) {
            throw new IllegalArgumentException(nullMessage);
        }
        int pos = arrayIndex;
        for(int i = 0; i < this.engines.size(); i++) {
            if(pos < array.length) {
                array[pos] = this.engines.get(i);
                pos++;
            }
            else {
                throw new ArrayIndexOutOfBoundsException(pos);
            }
        }
    }
}
