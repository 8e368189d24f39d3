package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.products.AtalaInternal;

import java.util.List;

/**
 * Represents a text box that can automatically split text on word boundaries to
 * fit different width boxes.
 */
public class DynamicPdfTextBox extends PdfBaseTextShape implements java.io.Serializable
{
	/**
	 * Serialization version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** The text and style instructions produced by the layout. */
	@AtalaInternal
	public List<PdfPageOperation> _instructions;
	
	/** the width to generate this box with */
	private double lockedWidth;
	
	/**
	 * the maximum height. Any text that goes past this height will not be
	 * drawn.
	 */
	private double maximumHeight;
	
	/**
	 * the minimum bounds. This is the amount of space the text will actually
	 * take up.
	 */
	private PdfBounds minimumBounds;
	
	/**
	 * Initializes a new DynamicPdfTextBox.
	 *
	 * @param location upper left bounding area of the shape.
	 * @param text the text to display.
	 * @param fontSize the font size.
	 * @param lockedWidth the width to lock the box to.
	 * @param maximumHeight the maximum height to draw text to.
	 * @param fontName the base font to use.
	 * @param fontManager the font manager used to measure the text.
	 */
	public DynamicPdfTextBox(PdfPoint location,
		String text,
		double fontSize,
		double lockedWidth,
		double maximumHeight,
		String fontName,
		PdfFontManager fontManager)
	{
		super(fontName, fontSize);
		PdfTextStyle style = new PdfTextStyle(fontName);
		style.setFontSize(fontSize);
		setLocation(location);
		layoutText(new StyleTextInput(fontName, text, style), lockedWidth, maximumHeight, getFontName(),
			fontManager);
	}
	
	/**
	 * Initializes a new DynamicPdfTextBox.
	 *
	 * @param location the upper left bounding area of the shape.
	 * @param lockedWidth the width to lock the box to.
	 * @param maximumHeight the height to draw text to.
	 * @param text the text and style elements.
	 * @param fontManager the font manager used to measure the text.
	 */
	public DynamicPdfTextBox(PdfPoint location,
		double lockedWidth,
		double maximumHeight,
		StyleTextInput text,
		PdfFontManager fontManager)
	{
		super(defaultText, 12.0);
		setLocation(location);
		PdfTextStyle firstStyle = ObjectCasts.as(text.getStyleTextList().get(0),
			PdfTextStyle.class);
		if (firstStyle != null)
		{
			setFontName(firstStyle.getFontName());
			setFontSize(firstStyle.getFontSize());
		}
		layoutText(text, lockedWidth, maximumHeight, getFontName(), fontManager);
	}
	
	/**
	 * lays out text for this box
	 * @param text
	 * @param lockedWidth
	 * @param maximumHeight
	 * @param baseFontName
	 * @param fontManager
	 */
	private void layoutText(StyleTextInput text,
		double lockedWidth,
		double maximumHeight,
		String baseFontName,
		PdfFontManager fontManager)
	{
		TextFlow flow = new TextFlow(baseFontName, PdfTextAlignment.LEFT);
		PdfBounds drawingArea = new PdfBounds(0, 0, lockedWidth, maximumHeight);
		flow.alignInput(text, drawingArea, fontManager);
		_instructions = flow.getTextAndStyleList();
		PdfBounds minBounds = flow.getRequiredSpace();
		setMinimumBounds(new PdfBounds(
			this.getLocation().getX(),
			this.getLocation().getY() - maximumHeight,
			minBounds.getWidth(),
			minBounds.getHeight()));
		setLockedWidth(lockedWidth);
		setMaximumHeight(maximumHeight);
	}
	
	/** Gets the width to generate this box with */
	public final double getLockedWidth()
	{
		return this.lockedWidth;
	}
	
	/** Sets the width to generate this box with */
	public final void setLockedWidth(double value)
	{
		this.lockedWidth = value;
	}
	
	/**
	 * Gets the maximum height. Any text that goes past this height will not be
	 * drawn.
	 */
	public final double getMaximumHeight()
	{
		return this.maximumHeight;
	}
	
	/**
	 * Sets the maximum height. Any text that goes past this height will not be
	 * drawn.
	 */
	public final void setMaximumHeight(double value)
	{
		this.maximumHeight = value;
	}
	
	/**
	 * Gets the minimum bounds. This is the amount of space the text will actually
	 * take up.
	 */
	public final PdfBounds getMinimumBounds()
	{
		return this.minimumBounds;
	}
	
	/**
	 * Sets the minimum bounds. This is the amount of space the text will actually
	 * take up.
	 */
	public final void setMinimumBounds(PdfBounds value)
	{
		this.minimumBounds = value;
	}
	
	/**
	 * Draws the laid out text into the renderer.
	 *
	 * @param renderer the renderer to draw to.
	 */
	@Override
	protected void drawShape(com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer renderer)
	{
		PdfTextRunner runner = new PdfTextRunner(_instructions, 
			ObjectCasts.as(_instructions.get(0), StyleChangeInstruction.class).getStyle());
		runner.run(renderer);
	}
	
	/** Reverses the XOR obfuscation of a stored string. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 62;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 126;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * the text to use if no text was supplied.
	 */
	private static final String defaultText;
	
	static
	{
		defaultText = decode("");
	}
}
