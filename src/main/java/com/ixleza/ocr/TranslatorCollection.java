/*
 * Keeps Translator objects in an ArrayList, with every Collection method delegating straight to it
 * and no change notification. Construction first runs the product license check and then creates
 * the AtalaLicense object that getLicenseInfo returns.
 */
package com.ixleza.ocr;

import com.ixleza.ocr.utils.AtalaLicense;
import com.ixleza.products.ocr.JoltOcrProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TranslatorCollection implements Collection<Translator>, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Backing list; its order defines the indices used by get and copyTo.
     */
    private ArrayList<Translator> translators;
    private AtalaLicense license;

    public TranslatorCollection() {
        this.translators = new ArrayList<Translator>();
        this.initLicense();
    }

    /**
     * The check runs before the license object exists. If checkLicense throws, the constructor
     * fails and no collection is produced.
     */
    private void initLicense() {
        JoltOcrProduct.checkLicense();
        this.license = new AtalaLicense();
    }

    /**
     * Returns the instance made at construction; nothing in this class replaces it.
     */
    public AtalaLicense getLicenseInfo() {
        return this.license;
    }

    public boolean add(final Translator item) {
        return this.translators.add(item);
    }

    public boolean addAll(final Collection<? extends Translator> items) {
        return this.translators.addAll(items);
    }

    public Translator get(final int index) {
        return this.translators.get(index);
    }

    public void clear() {
        this.translators.clear();
    }

    public boolean contains(final Object item) {
        return this.translators.contains(item);
    }

    public boolean containsAll(final Collection<?> items) {
        return this.translators.containsAll(items);
    }

    public boolean isEmpty() {
        return this.translators.isEmpty();
    }

    public Iterator<Translator> iterator() {
        return this.translators.iterator();
    }

    public boolean remove(final Object item) {
        return this.translators.remove(item);
    }

    /**
     * ArrayList.removeAll drops every element equal to any member of items in one call.
     */
    public boolean removeAll(final Collection<?> items) {
        return this.translators.removeAll(items);
    }

    /**
     * Keeps only elements contained in items; returns true if anything was removed.
     */
    public boolean retainAll(final Collection<?> items) {
        return this.translators.retainAll(items);
    }

    public int size() {
        return this.translators.size();
    }

    public Object[] toArray() {
        return this.translators.toArray();
    }

    public <T> T[] toArray(final T[] array) {
        return this.translators.toArray(array);
    }

    /**
     * Fills array from slot index onward; two translators at index 1 land in slots 1 and 2. A null
     * array raises IllegalArgumentException and a too-short one ArrayIndexOutOfBoundsException.
     */
    public void copyTo(final Translator[] array, final int index) {
        if (array == null) {
            throw new IllegalArgumentException(errorMessage);
        }
        int arrayIndex = index;
        for (int myIndex = 0; myIndex < this.translators.size(); ++arrayIndex, ++myIndex) {
            array[arrayIndex] = this.translators.get(myIndex);
        }
    }

    private static final String errorMessage;

    static {
        // Computed once at class load for the copyTo exception message.
        errorMessage = decode("");
    }

    // XORs each character with a five-step repeating key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
