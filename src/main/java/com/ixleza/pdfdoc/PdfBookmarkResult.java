/*
 * Holds one hit from a walk over a bookmark tree: the bookmark found, the list that directly
 * contains it and, when there is one, the bookmark that owns that list. The constructor checks its
 * arguments and stores all three through private setters, so a result cannot be changed after it
 * is built. The getters hand back the stored references. The argument error messages come from a
 * static table that is filled once when the class is initialised.
 */
package com.ixleza.pdfdoc;

/** The result of a search through a PdfBookmarkTree.
 *  @see PdfBookmarkTree
 */
public class PdfBookmarkResult {
    private PdfBookmark bookmark;
    private PdfBookmarkList parentList;
    private PdfBookmark parent;
    /**
     * Bookmark and parent list are required, and a null for either is rejected with
     * IllegalArgumentException before any field is set. Parent is stored without a check, so it
     * may be null.
     */
    public PdfBookmarkResult(PdfBookmark bookmark, PdfBookmarkList parentList, PdfBookmark parent) {
        if (bookmark == null)
            throw new IllegalArgumentException(strings[0]);
        if (parentList == null)
            throw new IllegalArgumentException(strings[1]);
        setBookmark(bookmark);
        setParentList(parentList);
        setParent(parent);
    }
    /** Returns bookmark from result
     */
    public final PdfBookmark getBookmark() {
        return bookmark;
    }
    private final void setBookmark(PdfBookmark bookmark) {
        this.bookmark = bookmark;        
    }
    /** Returns the parent list from result
     */
    public final PdfBookmarkList getParentList() {
        return parentList;
    }    
    private final void setParentList(PdfBookmarkList parentList) {
        this.parentList = parentList;
    }
    /** Returns the parent from result
     */
    public final PdfBookmark getParent() {
        return parent;
    }    
    private final void setParent(PdfBookmark parent) {
        this.parent = parent;
    }
    /**
     * Filled by the static initialiser below with two message texts, used by the constructor as
     * slot 0 for a null bookmark and slot 1 for a null parent list.
     */
    private static final String[] strings;
    // decodes the XOR-encoded message strings
    static {
        // Works as a small state machine: each pass of main_loop turns the current encoded text
        // into a string and stores it at table[index], and the state then picks the next slot or
        // ends the loop.
        String[] table = new String[2];
        int index = 0;
        String encoded = "";
        int state = -1;
        main_loop:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int xor;
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the key pattern repeats every five characters.
                        switch (pos % 5) {
                        case 0: xor = 52;
                            break;
                        case 1: xor = 46;
                            break;
                        case 2: xor = 75;
                            break;
                        case 3: xor = 25;
                            break;
                        default: xor = 93;
                            break;
                        }
                        work[at] = (char) (ch ^ xor);
                        pos++;
                        if (limit != 0)
                            break;
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every character has been processed, the text is interned and stored. The
                // starting state -1 falls to default and moves on to slot 1, and state 0 stores
                // that last slot and publishes the table to strings.
                if (limit <= pos) {
                    String ret = new String(buffer).intern();
                    switch (currentState) {
                    case 0:
                        table[index] = ret;
                        strings = table;
                        break main_loop;
                    default:
                        table[index] = ret;
                        index = 1; encoded = ""; state = 0;
                        continue main_loop;
                    }
                }
                phase = 0;
            }
        }
    }
}
