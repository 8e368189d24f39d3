/*
 * Holds the top level of a document's bookmark outline as a list and converts it to and from the
 * mid-level outline container. fromMLPdfOutline walks an existing container's sibling chain into a
 * new tree, while toMLPdfOutline builds a fresh container by converting each top-level bookmark
 * and linking the items in both directions. For validation, makeRepairContext first wraps the
 * document in a pass-through context, and validate then hands that context to every bookmark the
 * visitor reaches. Error message texts come from a static table filled once at class
 * initialisation.
 */
package com.ixleza.pdfdoc;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.midlevel.OutlineContainer;
import com.ixleza.pdfdoc.midlevel.OutlineItem;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/** Description of a bookmark structure.
 *  PdfBookmarkTree is represented as a list of 
 *  PdfBookmark objects that may be empty. 
 */  
public class PdfBookmarkTree implements Validatable {
    /**
     * Created empty in the constructor and never replaced, because the setter is private; callers
     * change the tree through the list that getBookmarks returns.
     */
    private PdfBookmarkList bookmarks;
    
    public PdfBookmarkTree() {
        setBookmarks(new PdfBookmarkList());
    }
    public final PdfBookmarkList getBookmarks() {
        return bookmarks;
    }
    private final void setBookmarks(PdfBookmarkList bookmarks) {
        this.bookmarks = bookmarks;
    }
    
    @AtalaInternal
    public static PdfBookmarkTree fromMLPdfOutline(PdfDocument2 document, OutlineContainer outline) {
        PdfBookmarkTree pbt = new PdfBookmarkTree();
        // Follows getNext from the container's first item, and the check against getLast stops the
        // walk at the declared last item even if that item still has a next link. Items whose
        // conversion yields null are skipped rather than stored.
        for(OutlineItem oi = outline.getFirst(); oi != null; oi = oi.getNext()) {
            PdfBookmark temp = PdfBookmark.fromMLPdfOutlineItem(document, oi);
            if (temp != null)
                pbt.getBookmarks().add(temp);
            if (oi == outline.getLast())
                break;
        }
        return pbt;
    }
    
    @AtalaInternal
    public OutlineContainer toMLPdfOutline(PdfDocument3 document, PdfDocumentWriter writer) {
        // An empty tree produces no container at all, so callers get null rather than an outline
        // with no items.
        if (getBookmarks().size() == 0)
            return null;
        OutlineContainer oc = new OutlineContainer();
        OutlineItem first = null;
        OutlineItem last = null;
        OutlineItem prev = null;
        // Each converted item is linked to the one before it in both directions. For example, with
        // three bookmarks, item 0 becomes first and item 2 becomes last; items 1 and 2 get prev
        // set to items 0 and 1, and items 0 and 1 get next set to items 1 and 2.
        for(int i = 0; i < getBookmarks().size(); i++) {
            PdfBookmark pbi = getBookmarks().get(i);
            // A null entry in the list, or a null conversion result, aborts the whole build with
            // PdfException, so no partial container is returned.
            if (pbi == null)
                throw new PdfException(strings[2]);
            OutlineItem oif = pbi.toMLPdfOutlineItem(document, oc, writer);
            if (oif == null) 
                throw new PdfException(strings[1]);   
            if (i == 0)
                first = oif;
            if (i == getBookmarks().size() - 1)
                last = oif;
            if (prev != null) {
                oif.setPrev(prev);
                prev.setNext(oif);
            }
            prev = oif;
        }
        oc.setFirst(first);
        oc.setLast(last);
        // Called only after first, last and all sibling links are set, so it works on the finished
        // chain.
        oc.calculateCount();
        return oc;
    }
    
    public RepairContext makeRepairContext(Object target) {
        // Only a PdfDocument or a PdfGeneratedDocument target is accepted; any other target is
        // rejected with its class name appended to the message.
        if (target instanceof PdfDocument || target instanceof PdfGeneratedDocument)
            return new PassThroughRepairContext(target);
        throw new IllegalArgumentException(strings[0] + target.getClass().getName());
    }
    
    public void validate(ProblemList problems, RepairContext context) {
        PassThroughRepairContext ptrc = ObjectCasts.as(context, PassThroughRepairContext.class);
        // Any context that is not the PassThroughRepairContext made by makeRepairContext is
        // rejected, with the context's class name in the message.
        if (ptrc == null)
            throw new IllegalArgumentException(strings[3] + ((Object) context).getClass().getName());
        // Each bookmark the visitor yields gets its own repair context, derived from the shared
        // pass-through one, and then validates itself into the same problem list.
        PdfBookmarkVisitor visitor = new PdfBookmarkVisitor(this, false);
        for(PdfBookmarkResult res : visitor) {
            RepairContext currContext = res.getBookmark().makeRepairContext(ptrc);
            res.getBookmark().validate(problems, currContext);
        }
    }
    /**
     * Four message texts, indexed by their throw sites: 0 for an unsupported repair target, 1 for
     * a failed item conversion, 2 for a null bookmark entry and 3 for a wrong context type.
     */
    private static final String[] strings;
    // decodes the XOR-encoded message strings
    static {
        String[] table = new String[4];
        int index = 0;
        String encoded = "";
        int state = -1;
        // Fills the table slots 0 to 3 in order: the starting state -1 stores slot 0, states 0, 1
        // and 2 then store slots 1, 2 and 3, and state 2 publishes the table to strings and leaves
        // the loop.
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
                        // The XOR key depends on the character's position modulo 5, so it repeats
                        // every five characters.
                        switch (pos % 5) {
                        case 0: xor = 74;
                            break;
                        case 1: xor = 18;
                            break;
                        case 2: xor = 51;
                            break;
                        case 3: xor = 56;
                            break;
                        default: xor = 106;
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
                if (limit <= pos) {
                    String ret = new String(buffer).intern();
                    switch (currentState) {
                    case 0:
                        table[index] = ret;
                        index = 2; encoded = ""; state = 1;
                        continue main_loop;
                    case 1:
                        table[index] = ret;
                        index = 3; encoded = ""; state = 2;
                        continue main_loop;
                    case 2:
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
