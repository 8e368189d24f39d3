/*
 * Lays styled text into a box by turning a queue of style changes, strings, measured word lists
 * and paragraph breaks into an ordered list of page operations. Words are measured with the
 * current style's font and packed greedily against the box width. Starting a line adds a
 * PdfTextLine2; text added to a line still open becomes a TextInstruction that widens that line.
 * The current style is read back from the list, and pendingLineWidth records whether a line is
 * open. When the stacked line heights leave no room for another line, the flow is marked full and
 * stops taking input.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@AtalaInternal
public class TextFlow
{
    private String baseStyleName;
    private PdfTextAlignment alignment;
    /**
     * Holds StyleChangeInstruction, PdfTextLine2 and TextInstruction entries in flow order; each
     * TextInstruction continues the nearest PdfTextLine2 before it.
     */
    private List<PdfPageOperation> textAndStyleList;
    private boolean boxIsFull = false;
    /**
     * -1.0 means no line is open, so the next text starts a new PdfTextLine2. Any other value is
     * the width already used on the open line, trailing whitespace included, and is 0 after a
     * paragraph break.
     */
    private double pendingLineWidth = -1.0;
    /**
     * Font size of the latest line at the moment the next line was created, or 0 before any line;
     * lineHeight scales the font descent by it.
     */
    private double lastFontSize = 0.0;
    /**
     * Width of the run last taken by takeLineText, read right afterwards by createLine and
     * updateCurrentLine to size and align the line.
     */
    private double lineWidth;
    /**
     * Exception texts for the throw sites below, filled once by the static block; messages[0] is
     * used as a prefix to the missing font's name.
     */
    private static final String[] messages;

    static
    {
        String[] encoded = { "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            messages[i] = decode(encoded[i]);
    }

    // Reverses the XOR scrambling of the message strings
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TextFlow(String baseStyleName, PdfTextAlignment alignment)
    {
        setTextAndStyleList(new ArrayList<PdfPageOperation>());
        this.baseStyleName = baseStyleName;
        setAlignment(alignment);
    }

    public boolean boxFull()
    {
        return boxIsFull;
    }

    public final PdfTextAlignment getAlignment()
    {
        return alignment;
    }

    private final void setAlignment(PdfTextAlignment value)
    {
        alignment = value;
    }

    public final List<PdfPageOperation> getTextAndStyleList()
    {
        return textAndStyleList;
    }

    public final void setTextAndStyleList(List<PdfPageOperation> value)
    {
        textAndStyleList = value;
    }

    public PdfTextStyle getCurrentStyle()
    {
        // With nothing laid out yet the base style applies; once entries exist, a
        // StyleChangeInstruction must be among them or the method throws.
        if (getTextAndStyleList().size() == 0)
            return new PdfTextStyle(baseStyleName);

        for (int i = getTextAndStyleList().size() - 1; i >= 0; i--)
        	if (getTextAndStyleList().get(i) instanceof StyleChangeInstruction)
        		return ((StyleChangeInstruction)getTextAndStyleList().get(i)).getStyle();

        throw new PdfException(messages[2]);
    }

    public PdfBounds getRequiredSpace()
    {
        double width = 0F;
        double height = 0F;
        Iterator<PdfPageOperation> tai$0 = getTextAndStyleList().iterator();
        while (tai$0.hasNext())
        {
            PdfPageOperation op = tai$0.next();
            if (ObjectCasts.as(op, PdfTextLine2.class) != null)
            {
                height += ObjectCasts.as(op, PdfTextLine2.class).getLineHeight();
                width = Math.max(width, ObjectCasts.as(op, PdfTextLine2.class).getLineWidth());
            }
        }

        return new PdfBounds(0F, 0F, width, height);
    }

    public void alignInput(StyleTextInput styleTextInput, PdfBounds bounds, PdfFontManager fonts)
    {
        MeasuredWordList words = null;
        // Each item is removed from the front before it is handled, so whatever is still in the
        // input list on return has not been consumed.
        while (styleTextInput.getStyleTextList().size() != 0)
        {
            Object obj = styleTextInput.getStyleTextList().get(0);
            styleTextInput.getStyleTextList().remove(0);
            // A style item is merged with the style in effect and appended, so later measuring and
            // line heights use it. Strings and word lists return the words that did not fit, or
            // null when all were placed.
            if (obj instanceof PdfTextStyle)
                getTextAndStyleList().add(new StyleChangeInstruction(PdfTextStyle.merge(ObjectCasts.as(obj, PdfTextStyle.class), getCurrentStyle())));
            else if (obj instanceof String)
                words = this.lineifyText(ObjectCasts.as(obj, String.class), bounds, fonts);
            else if (obj instanceof MeasuredWordList)
                words = this.layoutWords(ObjectCasts.as(obj, MeasuredWordList.class), bounds, fonts);
            else if (obj instanceof ParagraphBreak)
            {
                // A paragraph break appends an empty line of the current height and opens it at
                // width 0, so the next words continue on that line. If the box is already full, it
                // only closes the open line.
                if (!boxIsFull)
                {
                    beginLine();
                    getTextAndStyleList().add(new PdfTextLine2("", lineHeight(fonts), getCurrentStyle().getFontSize()));
                    if (totalLineHeight() >= bounds.getHeight() - lineHeight(fonts))
                        boxIsFull = true;
                }
                else
                    pendingLineWidth = -1.0;
            }
            else
                throw new PdfException(messages[3]);

        if (boxIsFull)
        {
            // Input stops being consumed only once the box is full and no line is open; the
            // current style and the unplaced words then go to repairInput.
            if (pendingLineWidth == -1.0)
            {
				styleTextInput.repairInput(getCurrentStyle(),words);
                return;
            }
        }
        }
    }

    private void beginLine()
    {
        pendingLineWidth = 0F;
    }

    private double totalLineHeight()
    {
        double height = 0F;
        Iterator<PdfPageOperation> tai$0 = getTextAndStyleList().iterator();
        while (tai$0.hasNext())
        {
			PdfPageOperation op = tai$0.next();
			// Only PdfTextLine2 entries carry height, because updateCurrentLine raises a line's
			// height for any continuation text on it.
			if (op instanceof PdfTextLine2)
                height += ObjectCasts.as(op, PdfTextLine2.class).getLineHeight();
        }

        return height;
    }

    public MeasuredWordList lineifyText(String text, PdfBounds bounds, PdfFontManager fonts)
    {
        MeasuredWordList words = splitWords(text, fonts);
        return layoutWords(words, bounds, fonts);
    }

    private MeasuredWordList layoutWords(MeasuredWordList words, PdfBounds bounds, PdfFontManager fonts)
    {
        // Each pass places one line's worth of words: either a new line, or a run appended to the
        // open line whose height, font size, offset and width are then refreshed.
        while (words.size() != 0)
        {
            if (pendingLineWidth == -1.0)
            {
                // Captured before the new line is added, so the new line's descent term uses the
                // previous line's font size.
                lastFontSize = currentFontSize(fonts);
                getTextAndStyleList().add(createLine(words, bounds.getWidth(), fonts));
            }
            else
            {
                getTextAndStyleList().add(new TextInstruction(takeLineText(words, bounds.getWidth())));
                updateCurrentLine(fonts, bounds.getWidth());
            }

            // Once the box is full, the returned list holds the unplaced words and may be empty;
            // null means every word fit.
            if (totalLineHeight() >= bounds.getHeight() - lineHeight(fonts))
            {
                boxIsFull = true;
                return words;
            }
        }

        return null;
    }

    private PdfTextLine2 createLine(MeasuredWordList words, double width, PdfFontManager fonts)
    {
        // Arguments are evaluated left to right, so takeLineText sets lineWidth before
        // getTextStartOffset reads it for the alignment offset.
        PdfTextLine2 line = new PdfTextLine2(takeLineText(words, width), lineHeight(fonts), getCurrentStyle().getFontSize(), PdfBaseTextShape.getTextStartOffset(lineWidth, width, getAlignment()));
        line.setLineWidth(lineWidth);
        return line;
    }

    private double currentFontSize(PdfFontManager fonts)
    {
        try
        {
            return currentLine().getFontSize();
        }
        catch (PdfException ex)
        {
            // Before any line exists, currentLine throws; that case counts as font size 0, which
            // drops the descent term from the first line's height.
            return 0F;
        }
    }

    private void updateCurrentLine(PdfFontManager fonts, double width)
    {
        PdfTextLine2 line = currentLine();
        // The open line grows to the tallest height and largest font size of any run on it. Its
        // offset is recomputed from the running width so that alignment covers the whole line.
        line.setLineHeight(Math.max(line.getLineHeight(), lineHeight(fonts)));
        line.setFontSize(Math.max(line.getFontSize(), getCurrentStyle().getFontSize()));
        line.setXOffset(PdfBaseTextShape.getTextStartOffset(lineWidth, width, getAlignment()));
        line.setLineWidth(lineWidth);
    }

    private PdfTextLine2 currentLine()
    {
        for (int i = getTextAndStyleList().size() - 1; i >= 0; i--)
        	if (getTextAndStyleList().get(i) instanceof PdfTextLine2)
                return ObjectCasts.as(getTextAndStyleList().get(i), PdfTextLine2.class);

        throw new PdfException(messages[1]);
    }

    private double lineHeight(PdfFontManager fonts)
    {
        PdfFontResource resource = fonts.get(getCurrentStyle().getFontName());
        // Metrics are in thousandths of the font size: leading 0, ascent 800, descent -200, size
        // 10 and lastFontSize 12 give 8 - (-2.4) = 10.4.
        return (resource.getMetrics().getLeading() + resource.getMetrics().getAscent()) * getCurrentStyle().getFontSize() / 1000.0F - lastFontSize * resource.getMetrics().getDescent() / 1000.0F;
    }

    private String takeLineText(MeasuredWordList words, double width)
    {
        MeasuredWordList taken = new MeasuredWordList();
        if (pendingLineWidth == -1.0)
            pendingLineWidth = 0F;

        // a word wider than the box gets a line of its own
        while (pendingLineWidth + words.get(0).getLength() < width || pendingLineWidth == 0)
        {
            // Words are taken while the next one ends strictly short of the width, each adding its
            // length plus its whitespace. With width 100 and words 40 wide plus a 5-wide space,
            // the width goes 45, then 90, and the third word (90 + 40) closes the line at 90.
            taken.add(words.get(0));
            pendingLineWidth += words.get(0).getLength() + words.get(0).getWhitespaceLength();
            words.remove(0);
            // Running out of words leaves the line open with its width kept, so the next input
            // item continues on it.
            if (words.size() == 0)
            {
                lineWidth = pendingLineWidth;
                return joinWords(taken);
            }
        }

        lineWidth = pendingLineWidth;
        // Reaching the width closes the line, so the next call starts a new PdfTextLine2.
        pendingLineWidth = -1.0;
        return joinWords(taken);
    }

    private String joinWords(MeasuredWordList words)
    {
        String set = "";
        Iterator<MeasuredWord> tai$0 = words.iterator();
        while (tai$0.hasNext())
        {
            MeasuredWord word = tai$0.next();
            // Every word is followed by its whitespace, so the text keeps a trailing space: words
            // a and b give "a b ".
            set += word.getWord() + word.getWhitespace();
        }

        return set;
    }

    private MeasuredWordList splitWords(String text, PdfFontManager fonts)
    {
        MeasuredWordList words = new MeasuredWordList();
        // Splitting on single spaces turns a run of spaces into empty words, each still followed
        // by a measured space.
        String[] split = text.split(" ");
        PdfFontResource resource = fontResource(fonts);
        if (resource == null)
            throw new PdfException(messages[0] + getCurrentStyle().getFontName());

        for (String s : split)
        {
            words.add(measureWord(s, resource));
        }

        return words;
    }

    private MeasuredWord measureWord(String s, PdfFontResource fontResource)
    {
        MeasuredWord word = new MeasuredWord();
        // Lengths come from the font metrics at the current style's size, so a style change
        // applies to every word measured after it.
        word.setLength(fontResource.getMetrics().measureText(getCurrentStyle().getFontSize(), s).getX());
        word.setWhitespace(" ");
        word.setWhitespaceLength(fontResource.getMetrics().measureText(getCurrentStyle().getFontSize(), " ").getX());
        word.setWord(s);
        return word;
    }

    private PdfFontResource fontResource(PdfFontManager dictionary)
    {
        return dictionary.get(getCurrentStyle().getFontName());
    }
}
