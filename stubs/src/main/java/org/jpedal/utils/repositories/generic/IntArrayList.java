// Stand-in for JPedal's IntArrayList (host program, not in this project): a growable list of int[] entries.
package org.jpedal.utils.repositories.generic;

import java.util.Arrays;

public class IntArrayList {

    private int[][] items = new int[8][];

    private int count;

    public void add(int[] item) {
        if (count == items.length)
            items = Arrays.copyOf(items, count * 2 + 1);
        items[count++] = item;
    }

    /** drops the unused room, so getElements holds only the entries added */
    public void trim() {
        items = Arrays.copyOf(items, count);
    }

    public int[][] getElements() {
        return items;
    }
}
