package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextSurface;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;
import com.ixleza.pdfdoc.geometry.PdfTransform;

/**
 * A shape that shows text in one of the document's fonts (by its global resource name); its location, scale
 * and rotation become the text matrix of the text object it draws.
 */
public abstract class PdfBaseTextShape extends PdfBaseShape {
	/**
	 * Text starts filled in black, with no outline, no word spacing and 100 percent horizontal
	 * scaling.
	 */
	private static final long serialVersionUID = 1L;

	private String fontName;
	private double fontSize;
	private PdfTextAlignment alignment = PdfTextAlignment.LEFT;
	private PdfTextRenderMode renderMode = PdfTextRenderMode.FILL_TEXT;
	/**
	 * In percent, so 100.0 leaves glyph widths unchanged.
	 */
	private double horizontalScaling = 100.0;
	private double wordSpacing;

	/**
	 * Text filled in black.
	 */
	protected PdfBaseTextShape(String fontName, double fontSize) {
		this(fontName, fontSize, PdfColorFactory.fromGray(0.0), 0.0, null);
	}

	protected PdfBaseTextShape(String fontName, double fontSize, PdfColor fontColor, double wordSpacing,
			PdfColor outlineColor) {
		// The font colour becomes the shape's fill colour; the outline colour may be null, and the
		// line width is 1.0.
		super(outlineColor, 1.0, fontColor);
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.wordSpacing = wordSpacing;
	}

	protected PdfBaseTextShape(PdfBaseTextShape other) {
		super(other);
		fontName = other.fontName;
		fontSize = other.fontSize;
		alignment = other.alignment;
		renderMode = other.renderMode;
		horizontalScaling = other.horizontalScaling;
		wordSpacing = other.wordSpacing;
	}

	public final String getFontName() {
		return fontName;
	}

	public final void setFontName(String value) {
		fontName = value;
	}

	public final double getFontSize() {
		return fontSize;
	}

	public final void setFontSize(double value) {
		fontSize = value;
	}

	public final PdfTextAlignment getAlignment() {
		return alignment;
	}

	public final void setAlignment(PdfTextAlignment value) {
		alignment = value;
	}

	public final PdfTextRenderMode getRenderMode() {
		return renderMode;
	}

	public final void setRenderMode(PdfTextRenderMode value) {
		renderMode = value;
	}

	/**
	 * The horizontal scaling in percent.
	 */
	public final double getHorizontalScaling() {
		return horizontalScaling;
	}

	public final void setHorizontalScaling(double value) {
		horizontalScaling = value;
	}

	public final double getWordSpacing() {
		return wordSpacing;
	}

	public final void setWordSpacing(double value) {
		wordSpacing = value;
	}

	/**
	 * The global font of that name.
	 *
	 * @throws PdfException when the document has no such font
	 */
	protected PdfFontResource getFontResource(PdfPageRenderer renderer, String name) {
		// The name is a global resource name, and a null lookup means the document has no font of
		// that name.
		PdfFontResource font = renderer.getGlobalResources().getFonts().get(name);
		if (font == null)
			throw new PdfException("font not found: " + name);
		return font;
	}

	/**
	 * Where text of the width starts, from the left of the width available, for the alignment.
	 */
	public static double getTextStartOffset(double textWidth, double availableWidth, PdfTextAlignment alignment) {
		// With textWidth 40 and availableWidth 100: RIGHT gives 60, CENTER gives 30, and LEFT or
		// any other value gives 0. Text wider than the space gives a negative offset. A null
		// alignment throws NullPointerException from the switch.
		switch (alignment) {
		case RIGHT:
			return availableWidth - textWidth;
		case CENTER:
			return (availableWidth - textWidth) / 2.0;
		default:
			return 0.0;
		}
	}

	protected double getTextStartOffset(double textWidth, double availableWidth) {
		return getTextStartOffset(textWidth, availableWidth, getAlignment());
	}

	/**
	 * Sets the text colours and state, then draws the shape inside one text object whose matrix is the shape's
	 * transform.
	 */
	@Override
	public void render(PdfPageRenderer renderer) {
		PdfTransform transform = generateTransform();
		// A transform that cannot be inverted is rejected before any text state is written.
		if (!transform.isInvertable())
			throw new PdfException("the text shape's transform cannot be inverted");
		PdfTextSurface text = renderer.getTextSurface();
		// The outline width comes from the style only when a style is set; otherwise null is
		// passed.
		text.setTextRenderMode(getRenderMode(), getFillColor(), getOutlineColor(),
				(getStyle() == null) ? null : getStyle().getWidth());
		text.setHorizontalScale(getHorizontalScaling());
		text.setWordSpace(getWordSpacing());
		// The text state is set before begin, and drawShape runs between begin and end. Subclasses
		// therefore draw inside one text object whose matrix is the shape's transform.
		text.begin();
		text.applyTextMatrix(transform);
		drawShape(renderer);
		text.end();
	}
}
