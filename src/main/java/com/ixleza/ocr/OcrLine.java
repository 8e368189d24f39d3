/*
 * Represents one recognised text line whose geometry, text and font details live in an
 * OcrLineAccessor, while the line itself owns its word collection and listens to it. Word inserts,
 * sets, removals and clears arrive as OcrPageElementEvent objects. dispatchElementEvent routes
 * them to handlers that widen or rebuild the line bounds and recompute the text kind from the
 * words. Confidence is read lazily from the accessor and cached until it is set or reset.
 */
package com.ixleza.ocr;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.events.OcrPageElementEvent;
import com.ixleza.ocr.events.OcrPageElementEventListener;
import com.ixleza.ocr.fonts.Font;
import com.ixleza.ocr.fonts.FontFamily;
import com.ixleza.ocr.fonts.FontStyle;

import java.awt.Rectangle;
import java.util.EnumSet;

public class OcrLine implements OcrPageElementEventListener {
    private OcrLineAccessor accessor;
    private OcrWordCollection words;
    /**
     * True until the first read, set or reset; getConfidence uses it to fetch the accessor value
     * once and then cache it.
     */
    private boolean confidenceStale = true;
    private double confidence = 1.0d;
    private OcrTextKind textKind;
    /**
     * Message for the null-accessor check, built by the static block below with the same
     * position-keyed XOR pass the collections use.
     */
    private static final String nullMessage;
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
                        temp[temppos] ^= (char)122;
                        break;
                    case 1:
                        temp[temppos] ^= (char)47;
                        break;
                    case 2:
                        temp[temppos] ^= (char)4;
                        break;
                    case 3:
                        temp[temppos] ^= (char)93;
                        break;
                    default:
                        temp[temppos] ^= (char)79;
                        break;
                }
                ++temppos;
            }
        }
        nullMessage = new String(temp).intern();
    }

    /**
     * The accessor is stored and given this line before setBounds and setBaseline run, because
     * both delegate to it. The listener is added while the new word collection is still empty, so
     * construction itself raises no event.
     */
    public OcrLine(OcrLineAccessor accessor, Rectangle bounds, int baseline) {
        if(accessor == null) {
            throw new IllegalArgumentException(nullMessage);
        }
        this.accessor = accessor;
        this.accessor.setLine(this);
        this.words = new OcrWordCollection();

        setBounds(bounds);
        setBaseline(baseline);
        this.words.addOcrPageElementEventListener(this);
        setTextKind(OcrTextKind.MACHINE_PRINT);
    }

    /**
     * Handles INSERT and SET. Only objects whose class is exactly OcrWord are processed; nulls and
     * subclasses are ignored. The first word replaces the line bounds outright, so the
     * constructor's bounds do not survive, and later words only widen them. Example: line at
     * (0,0,10,10) and new word at (8,2,5,5) is not contained, so the union (0,0,13,10) becomes the
     * bounds.
     */
    private void onWordAdded(Object newWord) {
        if(newWord == null) {
            return;
        }

        if(newWord.getClass() != OcrWord.class) {
            return;
        }
        OcrWord word = (OcrWord)newWord;
        if(getWords().size() == 1) {
            setBounds(word.getBounds());
        }
        updateTextKind();
        if(getBounds().contains(word.getBounds())) {
            return;
        }
        Rectangle newBounds = new Rectangle();
        Rectangle.union(getBounds(), word.getBounds(), newBounds);
        setBounds(newBounds);
    }

    /**
     * Removal can shrink the line, which a union cannot express, so the bounds are rebuilt from
     * every remaining word.
     */
    private void onWordRemoved(Object oldWord) {
        if(oldWord == null) {
            return;
        }
        if(oldWord.getClass() != OcrWord.class) {
            return;
        }
        updateTextKind();
        recalculateBounds();
    }

    /**
     * With no words both checks pass vacuously and HAND_PRINT, tested first, is chosen. Any mix of
     * kinds, or any word marked ANY, gives ANY.
     */
    private void updateTextKind() {
        if(allWordsHandPrint()) {
            setTextKind(OcrTextKind.HAND_PRINT);
        }
        else if(allWordsMachinePrint()) {
            setTextKind(OcrTextKind.MACHINE_PRINT);
        }
        else {
            setTextKind(OcrTextKind.ANY);
        }
    }

    private boolean allWordsHandPrint() {
        for(OcrWord word : getWords()) {
            if(word.getTextKind() != OcrTextKind.HAND_PRINT) {
                return false;
            }
        }
        return true;
    }

    private boolean allWordsMachinePrint() {
        for(OcrWord word : getWords()) {
            if(word.getTextKind() != OcrTextKind.MACHINE_PRINT) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each word recalculates its own bounds before they are merged. A line with no words gets a
     * zero-size rectangle at the origin.
     */
    public void recalculateBounds() {
        if(getWords().size() == 0) {
            setBounds(new Rectangle(0, 0, 0, 0));
            return;
        }
        getWords().get(0).recalculateBounds();
        // The first word's bounds are copied so the in-place union below writes into a new
        // rectangle, not the one that word returned. Example: words at (0,0,5,5) and (10,2,4,4)
        // merge to (0,0,14,6).
        Rectangle newBounds = new Rectangle(getWords().get(0).getBounds());
        for(int i = 1; i < getWords().size(); i++) {
            getWords().get(i).recalculateBounds();
            Rectangle.union(newBounds, getWords().get(i).getBounds(), newBounds);
        }
        setBounds(newBounds);
    }

    public OcrLineAccessor getAccessor() {
        return this.accessor;
    }

    public boolean styleIsUniform(FontMapper fontMapper, FontBuilder fontBuilder) {
        return getAccessor().styleIsUniform(fontMapper, fontBuilder);
    }

    public Font getFontAt(Dpi resolution, FontMapper fontMapper, FontBuilder fontBuilder, int elementIndex) {
        return getAccessor().getFontAt(resolution, fontMapper, fontBuilder, elementIndex);
    }

    public String getFontNameAt(FontMapper fontMapper, int elementIndex) {
        return getAccessor().getFontNameAt(fontMapper, elementIndex);
    }

    public FontFamily getFontFamilyAt(FontMapper fontMapper, int elementIndex) {
        return getAccessor().getFontFamilyAt(fontMapper, elementIndex);
    }

    public EnumSet<FontStyle> getFontStyleAt(FontMapper fontMapper, int elementIndex) {
        return getAccessor().getFontStyleAt(fontMapper, elementIndex);
    }

    public float getFontSizeAt(Dpi resolution, int elementIndex) {
        return getAccessor().getFontSizeAt(resolution, elementIndex);
    }

    public Color getFontColorAt(int elementIndex) {
        return getAccessor().getFontColorAt(elementIndex);
    }

    public Rectangle getBounds() {
        return getAccessor().getBounds();
    }

    public void setBounds(Rectangle value) {
        getAccessor().setBounds(value);
    }

    public int getBaseline() {
        return getAccessor().getBaseline();
    }

    public void setBaseline(int value) {
        getAccessor().setBaseline(value);
    }

    public OcrTextKind getTextKind() {
        return textKind;
    }

    public void setTextKind(OcrTextKind value) {
        textKind = value;
    }

    public String getText() {
        return getAccessor().getText();
    }

    public OcrWordCollection getWords() {
        return this.words;
    }

    /**
     * Fetches from the accessor only while stale. After that the cached value is returned, even if
     * the accessor would now report another, until resetConfidence is called.
     */
    public double getConfidence() {
        if (this.confidenceStale) {
            resetConfidence();
        }

        return confidence;
    }

    /**
     * A value set here stays in place until resetConfidence replaces it with the accessor's value.
     */
    public void setConfidence(double value) {
        confidence = value;
        confidenceStale = false;
    }

    public double getConfidenceAt(int index) {
        return getAccessor().getConfidenceAt(index);
    }

    public void resetConfidence() {
        this.confidence = getAccessor().getConfidence();
        this.confidenceStale = false;
    }

    public void ocrPageElementEventOccurred(OcrPageElementEvent e) {
        dispatchElementEvent(this, e);
    }

    /**
     * SET is treated as adding the new element and the replaced word is not examined, so SET can
     * only grow the bounds. CLEAR zeroes the bounds directly but leaves the text kind unchanged.
     */
    private void dispatchElementEvent(Object collectionOwner, OcrPageElementEvent e) {
        switch (e.getAction()) {
            case INSERT:
                onWordAdded(e.getNewElement());
                break;
            case REMOVE:
                onWordRemoved(e.getOldElement());
                break;
            case CLEAR:
                setBounds(new Rectangle(0, 0, 0, 0));
                break;
            case SET:
                onWordAdded(e.getNewElement());
                break;
        }
    }
}
