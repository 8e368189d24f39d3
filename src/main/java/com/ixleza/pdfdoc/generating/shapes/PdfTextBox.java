package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.io.Serializable;

/**
 * Displays text on a page.
 */
public class PdfTextBox extends PdfBaseTextShape implements Serializable, PdfTextContainer {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as empty bounds; every constructor replaces it through setBounds.
     */
    private PdfBounds bounds = PdfBounds.empty();
    private String text;

    /**
     * Initializes a new instance of PdfTextBox.
     * @param bounds Bounds on the page where the text will be displayed.
     * @param fontName Name of the font the text will use.
     * @param fontSize Size of the font the text will use.
     * @param fontColor Color of the text.
     * @param wordSpace Word spacing of the text.
     * @param outlineColor Color of the text's outline.
     */
    public PdfTextBox(final PdfBounds bounds, final String fontName, final double fontSize, final PdfColor fontColor,
                      final double wordSpace, final PdfColor outlineColor) {

        super(fontName, fontSize, fontColor, wordSpace, outlineColor);

        setBounds(bounds);
    }

    /**
     * Initializes a new instance of PdfTextBox.
     * @param bounds Bounds on the page where the text will be displayed.
     * @param fontName Name of the font the text will use.
     * @param fontSize Size of the font the text will use.
     */
    public PdfTextBox(final PdfBounds bounds, final String fontName, final double fontSize) {
        // Passes a null font color, zero word spacing and a black outline (gray 0).
        this(bounds, fontName, fontSize, null, 0.0d, PdfColorFactory.fromGray(0.0d));
    }

    /**
     * Text is optional here; drawShape splits getText, so it must be set before rendering.
     */
    public PdfTextBox(final PdfBounds bounds, final String fontName, final double fontSize, final String text) {
        this(bounds, fontName, fontSize);
        setText(text);
    }

    /**
     * Initializes a new instance of PdfTextBox.
     * @param initializeFromTextShape TextBox to initialize.
     */
    public PdfTextBox(final PdfTextBox initializeFromTextShape) {
        super(initializeFromTextShape);
        // Shares the source's bounds object rather than copying it.
        setBounds(initializeFromTextShape.getBounds());
        setText(initializeFromTextShape.getText());
    }

    // region public methods
    /**
     * Gets bounds on the page where the text will be displayed.
     * @return Bounds on the page where the text will be displayed.
     */
    public final PdfBounds getBounds() {
        return this.bounds;
    }

    /**
     * Message thrown by setBounds when given null bounds.
     */
    private static final String message = decode("");

    /**
     * Restores a stored message text.
     * @param encoded Stored form of the message.
     * @return The message text.
     */
    private static String decode(final String encoded) {
        // Same position-keyed XOR as elsewhere; each key repeats every five chars.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Sets bounds on the page where the text will be displayed.
     * @param value New bounds.
     */
    public final void setBounds(final PdfBounds value) {
        // Rejecting null keeps getBounds non-null, which drawShape reads without checks.
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        this.bounds = value;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override

    public void setText(final String value) {
        this.text = value;
    }

    // endregion

    // region protected methods

    @Override
    protected void drawShape(final PdfPageRenderer renderer) {
        // The shape's properties are copied into a fresh style so the text runner uses one
        // consistent style for every line.
        TextFlow ta = new TextFlow(getFontName(), getAlignment());
        PdfTextStyle style = new PdfTextStyle(getFontName());
        style.setFontColor(getFillColor());
        style.setFontSize(getFontSize());
        style.setHorizontalScale(getHorizontalScaling());
        style.setOutlineColor(getOutlineColor());
        style.setTextRenderMode(getRenderMode());
        style.setWordSpace(getWordSpacing());
        String[] lines = getText().split("\n");
        // The first line seeds the input and each later line is preceded by a break, so "a\nb"
        // becomes a, break, b with no trailing break.
        StyleTextInput input = new StyleTextInput(getFontName(), lines[0], style);
        for (int i = 1; i < lines.length; i++) {
            input.addLineBreak();
            input.addText(lines[i]);
        }
        // Layout inside the bounds uses the page's global font resources, so the font must already
        // be registered there.
        ta.alignInput(input, getBounds(), renderer.getGlobalResources().getFonts());
        // Text starts at the top-left corner of the bounds.
        renderer.getTextSurface().setTextPoint(new PdfPoint(getBounds().getLeft(), getBounds().getTop()));
        PdfTextRunner runner = new PdfTextRunner(ta.getTextAndStyleList(), style);
        runner.run(renderer);
    }

    // endregion

}
