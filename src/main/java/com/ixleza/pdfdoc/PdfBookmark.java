package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.actions.PdfAction;
import com.ixleza.pdfdoc.actions.PdfActionList;
import com.ixleza.pdfdoc.midlevel.OutlineContainer;
import com.ixleza.pdfdoc.midlevel.OutlineItem;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.awt.Color;
import java.util.EnumSet;

/**
 * The PdfBookmark class represents one bookmark in a bookmark tree in a PDF 
 * Document.
 */
public class PdfBookmark
        implements
        Validatable {

    /**
     * String containing the text of this bookmark.
     */
    private String text;

    /**
     * EnumSet of FontStyle representing the styling of this bookmark's text, 
     * empty by default.
     * @see FontStyle
     */
    private EnumSet<FontStyle> style;

    /**
     * Color of this bookmark's text, Black by default.
     */
    private Color color;

    /**
     * Whether or not this bookmark is open, False by default.
     */
    private boolean isOpen;

    /**
     * Click Action to be associated with this bookmark.
     */
    private PdfActionList clickAction;

    /**
     * A list of child bookmarks, if this is a parent.
     */
    private PdfBookmarkList children;

    /**
     * Messages for the two PdfExceptions thrown by toMLPdfOutlineItem.
     */
    private static final String[] strings;
    static {
        strings = new String[]{decode(""), decode("")};
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs an empty bookmark
     */
    public PdfBookmark() {
        // Gives empty text and no action, with black color, no styles, closed state and no
        // children.
        this("", null);
    }

    /**
     * Constructs a bookmark with the given text and Action, with default
     * values set for the other properties.
     * 
     * @param text Text to display.
     * @param action Action to execute when clicked.
     */
    public PdfBookmark(String text, PdfAction action) {
        this(text, Color.BLACK, EnumSet.noneOf(FontStyle.class), action, false);
    }

    /**
     * Constructs a bookmark with the given properties.
     * 
     * @param text Display text for the bookmark.
     * @param color Color of the bookmark text.
     * @param style The set of styles applied to the bookmark text.
     * @param action Action to be applied when the bookmark is clicked.
     * @param isOpen Whether the bookmark tree rooted at this item is open by default.
     */
    public PdfBookmark(String text, Color color, EnumSet<FontStyle> style,
            PdfAction action, boolean isOpen) {

        // The action and child lists are created only here and their setters are private, so
        // getClickAction and getChildren never return null.
        this.setClickAction(new PdfActionList());

        if (action != null) {
            this.getClickAction().add(action);
        }

        this.setText(text);
        this.setStyle(style);
        this.setColor(color);
        this.setIsOpen(isOpen);

        this.setChildren(new PdfBookmarkList());
    }

    /**
     * This bookmark's text.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * This bookmark's text.
     */
    public final void setText(String value) {
        this.text = value;
    }

    /**
     * This bookmark's style.
     */
    public final EnumSet<FontStyle> getStyle() {
        return this.style;
    }

    /**
     * This bookmark's style.
     */
    public final void setStyle(EnumSet<FontStyle> value) {
        // Copies the given set, so later changes to the caller's set do not reach the bookmark; a
        // null value throws from addAll.
        style = EnumSet.noneOf(FontStyle.class);
        this.style.addAll(value);

    }

    /**
     * This bookmark's color.
     */
    public final Color getColor() {
        return this.color;
    }

    /**
     * Set This bookmark's color.
     */
    public final void setColor(Color value) {
        this.color = value;
    }

    /**
     * Returns whether this bookmark is open, i.e. whether or not it will
     * display its children.
     * @return boolean
     */
    public final boolean getIsOpen() {
        return this.isOpen;
    }

    /**
     * Whether this bookmark is open, i.e. whether or not it will
     * display its children.
     * @param value boolean
     */
    public final void setIsOpen(boolean value) {
        this.isOpen = value;
    }

    /**
     * This bookmark's clickAction.
     */
    public final PdfActionList getClickAction() {
        return this.clickAction;
    }

    /**
     * This bookmark's clickAction.
     * 
     * @param value
     *            the PdfActionList
     */
    private final void setClickAction(PdfActionList value) {
        this.clickAction = value;
    }

    /**
     * This bookmark's children.
     */
    public final PdfBookmarkList getChildren() {
        return this.children;
    }

    /**
     * This bookmark's children.
     * 
     * @param value
     *            the PdfBookmarkList
     */
    private final void setChildren(PdfBookmarkList value) {
        this.children = value;
    }

    /**
     * Static function to Convert an integer style representation to an EnumSet.
     * 
     * @param style
     *            The outline flags; 1 is italic, 2 is bold.
     * @return EnumSet of type FontStyle
     * @see FontStyle
     */
    @AtalaInternal
    public static EnumSet<FontStyle> fromOutlineFlags(int style) {
        // Bits above the low two are ignored, e.g. 7 gives ITALIC and BOLD and 4 gives an empty
        // set.
        EnumSet<FontStyle> returnValue = EnumSet.noneOf(FontStyle.class);
        if ((style & 1) != 0) {
            returnValue.add(FontStyle.ITALIC);
        }

        if ((style & 2) != 0) {
            returnValue.add(FontStyle.BOLD);
        }
        return returnValue;
    }

    /**
     * Static function to Convert an EnumSet style representation to an int.
     * 
     * @param style
     *            The set of styles.
     * @return Integer
     * @see FontStyle
     */
    @AtalaInternal
    public static int toOutlineFlags(EnumSet<FontStyle> style) {
        // Inverse of fromOutlineFlags: BOLD plus ITALIC gives 3. A null set throws.
        int returnValue = 0;
        if (style.contains(FontStyle.BOLD)) {
            returnValue |= 2;
        }
        if (style.contains(FontStyle.ITALIC)) {
            returnValue |= 1;
        }
        return returnValue;
    }

    /**
     * Convert an io level outline item to a PDF level bookmark.
     * 
     * @param document
     *            The PdfDocument2 that holds the outline item
     * @param item
     *            The OutlineItem being converted.
     * @return The bookmark, or null if item is null.
     * @see PdfDocument2
     * @see OutlineItem
     */
    @AtalaInternal
    public static PdfBookmark fromMLPdfOutlineItem(PdfDocument2 document,
            OutlineItem item) {
        if (item == null) {
            return null;
        }

        PdfBookmark theBookmark = new PdfBookmark();

        if (item.getTitle() != null) {
            theBookmark.setText(item.getTitle());
        }

        theBookmark.setStyle(fromOutlineFlags(item.getF()));
        theBookmark.setColor(item.getC());
        // A positive Count means open; zero or a negative Count reads as closed.
        theBookmark.setIsOpen(item.getCount() > 0);

        PdfActionList actions = PdfActionList.fromMLPdfOutlineItem(document,
                item);
        if (actions != null) {
            theBookmark.getClickAction().addAll(actions);
        }

        // Follows Next links from First and stops at Last, so siblings chained past Last are not
        // read; a missing Next link also ends the walk.
        OutlineItem current = item.getFirst();

        while (current != null) {
            PdfBookmark currentBookmark = PdfBookmark.fromMLPdfOutlineItem(
                    document, current);

            if (currentBookmark != null) {
                theBookmark.getChildren().add(currentBookmark);
            }

            if (current == item.getLast()) {
                break;
            }

            current = current.getNext();
        }
        return theBookmark;
    }

    /**
     * Convert a PDF bookmark to an io PDF outline item.
     * 
     * @param document
     *            The PdfDocument3 for which the outline item is created
     * @param parent
     *            The OutlineContainer where the converted bookmark will be
     *            inserted.
     * @param writer
     *            The writer context.
     * @return OutlineItem The outline item, with its children linked.
     */
    @AtalaInternal
    public OutlineItem toMLPdfOutlineItem(PdfDocument3 document,
            OutlineContainer parent, PdfDocumentWriter writer) {
        // Converts children recursively, so deep trees use one stack frame per level.
        OutlineItem returnValue = new OutlineItem();

        OutlineItem previous = null;
        OutlineItem first = null;
        OutlineItem last = null;

        returnValue.setTitle(this.getText());
        // The parent is set before the children are converted, and each child gets this item as
        // its parent.
        returnValue.setParent(parent);
        returnValue.setA(this.getClickAction().toMLPdfAction(document, writer));
        returnValue.setC(this.getColor());
        returnValue.setF(PdfBookmark.toOutlineFlags(this.getStyle()));
        int i = 0;
        while (i < this.getChildren().size()) {
            PdfBookmark current = this.getChildren().get(i);
            if (current == null) {
                throw new PdfException(strings[1]);
            }

            OutlineItem currentItem = current.toMLPdfOutlineItem(document,
                    returnValue, writer);

            if (returnValue == null) {
                throw new PdfException(strings[0]);
            }

            /* Create and set 'first.'  Set 'last' too, since it could be the only item. */
            if (i == 0) {
                first = currentItem;
            }

            // With a single child, first and last are the same item.
            if (i == this.getChildren().size() - 1) {
                last = currentItem;
            }
            
            /* Create the back pointer. */
            if (previous != null) {
                currentItem.setPrev(previous);
                previous.setNext(currentItem);
            }
            previous = currentItem;
            i++;
        }
        /* Set the first/last/count parameters. */
        returnValue.setFirst(first);
        returnValue.setLast(last);
        // A closed bookmark stores its Count negated, e.g. 3 becomes -3, which
        // fromMLPdfOutlineItem reads back as closed.
        returnValue.calculateCount();
        if (!this.getIsOpen()) {
            returnValue.setCount(-returnValue.getCount());
        }
        return returnValue;
    }

    /**
     * A DocumentRepairContext2 is used as it is; any other object is wrapped in a pass-through
     * context.
     */
    public RepairContext makeRepairContext(Object doc) {
        if (doc instanceof DocumentRepairContext2) {
            return (DocumentRepairContext2) doc;
        }
        return new PassThroughRepairContext(doc);
    }

    /**
     * Validates this bookmark's click actions, adding any problems found to
     * the problem list.
     * 
     * @param validateList
     *            The ProblemList to which problems are added.
     * @param context
     *            RepairContext For the PDF Document.
     * @see #makeRepairContext(Object)
     */
    public void validate(ProblemList validateList, RepairContext context) {

        // The action list derives the context that is then used to validate its own actions.
        context = this.getClickAction().makeRepairContext(context);

        this.getClickAction().validate(validateList, context);
    }
}
