package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.products.AtalaInternal;

import java.io.Serializable;
import java.util.Objects;

/**
 * Represents one row in a <see cref="PdfTable"/>.
 */
@AtalaInternal
public class PdfTableRow implements Serializable, PdfRenderable, LayoutBox
{
	private static final long serialVersionUID = 1L;

	/** The parent PdfTable. */
	private PdfTable table = null;
	/** The data for this row. This must be the same number of elements as there are columns.*/
	private Object[] rowData;
	/** The default row height. */
	private double defaultHeight = 30;
	/** The current font manager for this row. */
	private transient PdfFontManager fontManager = null;

	/** Gets the columns for this row. */
	public final PdfTableColumnCollection getColumns() { return columns; }
	public final void setColumns(PdfTableColumnCollection value) { columns = value; }
	private PdfTableColumnCollection columns;

	/** The name for this object. */
	@Override
	public String getName() { return name; }
	@Override
	public void setName(String value) { name = value; }
	private String name;

	/** Gets the name of the default font for this row. */
	public final String getFontName() { return fontName; }
	public final void setFontName(String value) { fontName = value; }
	private String fontName;

	/** The size of the font used for this row. */
	public final double getFontSize() { return fontSize; }
	public final void setFontSize(double value) { fontSize = value; }
	private double fontSize;

	/** Gets the width of this row. */
	public final double getWidth() { return width; }
	public final void setWidth(double value) { width = value; }
	private double width;

	/** The height of the table row. */
	public final double getHeight() { return height; }
	public final void setHeight(double value) { height = value; }
	private double height;

	/** The location of the top-left corner of the row. Default: PdfPoint.empty(). */
	public final PdfPoint getLocation() { return location; }
	public final void setLocation(PdfPoint value) { location = value; }
	private PdfPoint location = PdfPoint.empty();

	/** The color of the borders of this table row.  Default: RGB (0,0,0). */
	public final PdfColor getBorderColor() { return borderColor; }
	public final void setBorderColor(PdfColor value) { borderColor = value; }
	private PdfColor borderColor;

	/** The style of this row's borders.  Default: None. */
	public final PdfTableBorderStyle getBorderStyle() { return borderStyle; }
	public final void setBorderStyle(PdfTableBorderStyle value) { borderStyle = value; }
	private PdfTableBorderStyle borderStyle;

	/** The width of this row's borders.  Default: 1 pt. */
	public final double getBorderWidth() { return borderWidth; }
	public final void setBorderWidth(double value) { borderWidth = value; }
	private double borderWidth;

	/** The margin around the left of the text in this row.  Default: 0 pt. */
	public final double getTextPaddingLeft() { return textPaddingLeft; }
	public final void setTextPaddingLeft(double value) { textPaddingLeft = value; }
	private double textPaddingLeft;
	
	/** The margin around the right of the text in this row.  Default: 0 pt. */
	public final double getTextPaddingRight() { return textPaddingRight; }
	public final void setTextPaddingRight(double value) { textPaddingRight = value; }
	private double textPaddingRight;

	public PdfTableRow(PdfTable table, double width, String defaultFontName, double defaultFontSize, double defaultHeight, PdfFontManager fontMgr)
	{
		this.defaultHeight = defaultHeight;
		initialize(table, width, defaultFontName, defaultFontSize, fontMgr);
	}

	public PdfTableRow(PdfTable table, double width, String defaultFontName, double defaultFontSize, PdfFontManager fontMgr)
	{
		initialize(table, width, defaultFontName, defaultFontSize, fontMgr);
	}

	public PdfTableRow(PdfTableRow other)
	{
		fontManager = other.fontManager;

		setFontName(other.getFontName());
		setFontSize(other.getFontSize());

		setWidth(other.getWidth());
		setHeight(other.getHeight());

		setBorderStyle(other.getBorderStyle());
		setBorderColor(other.getBorderColor());
		table = other.table;
		setBorderWidth(other.getBorderWidth());

		setColumns(other.getColumns());
		setRowData(other.rowData);
		setLocation(other.getLocation());
		setTextPaddingLeft(other.getTextPaddingLeft());
		setTextPaddingRight(other.getTextPaddingRight());
	}

	private void initialize(PdfTable table, double width, String defaultFontName, double defaultFontSize, PdfFontManager fontMgr)
	{
		this.fontManager =  fontMgr;

		setFontName(defaultFontName);
		setFontSize(defaultFontSize);
		setWidth(width);
		setHeight(defaultHeight);

		setBorderStyle(PdfTableBorderStyle.NONE);
		setBorderColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
		this.table = table;
		setBorderWidth(1.0);

		validate();
	}

	private static final String [] strings = new String[3];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
	}

	/** Reverses the XOR masking applied to the stored message strings. */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 41;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Gets the left text padding of a column, falling back to the row's left padding. */
	private double columnPaddingLeft(PdfTableColumn column)
	{
		return column.getTextPaddingLeft() != 0.0 ? column.getTextPaddingLeft() : getTextPaddingLeft();
	}

	/** Gets the right text padding of a column, falling back to the row's right padding. */
	private double columnPaddingRight(PdfTableColumn column)
	{
		return column.getTextPaddingRight() != 0.0 ? column.getTextPaddingRight() : getTextPaddingRight();
	}
	/** Gets the starting X coordinate for a piece of text, given an alignment. */
	private double alignedX(double startX, PdfTextAlignment alignment, double leftPadding)
	{
		return alignment == PdfTextAlignment.LEFT ? startX + leftPadding : startX;
	}

	private void validate()
	{
		if (getFontName() == null || (getFontName().length() == 0))
		{
			throw new IllegalArgumentException(strings[1]);
		}

		if (getFontSize() <= 0)
		{
			throw new IllegalArgumentException(strings[0]);
		}

		if (table == null)
		{
			throw new IllegalArgumentException(strings[2]);
		}
	}

	/**
	 * Creates a PdfRenderable object that represents the text content for a single cell, using the provided text and table column.
	 * <param name="bounds">The bounds for the text.</param>
	 * <param name="text">The text to write.</param>
	 * <param name="column">The column to write to.</param>
	 * <returns>A new <see cref="PdfRenderable"/> object representing the table cell's content.</returns>
	 */
	private PdfRenderable createCellContent(PdfBounds bounds, String text, PdfTableColumn column)
	{
		PdfTextStyle textStyle = column.getTextStyle();
		String resourceName = table.getResourceName(getFontName());
		if ((textStyle == null) || (textStyle == PdfTextStyle.nullContents()))
		{
			PdfTextBox box = new PdfTextBox(bounds, resourceName, getFontSize(), text);
			box.setAlignment(column.getTextAlignment());
			return box;
		}
		
		StyleTextInput textInput = new StyleTextInput(getFontName(), "", textStyle);
		// Add text, with line breaks.
		PdfStyledTextBox box = new PdfStyledTextBox(resourceName, bounds);
		box.setAlignment(column.getTextAlignment());
		String[] lines = text.split("\n");
		for(int i = 0; i < lines.length; i++)
		{
			textInput.addText(lines[i]);
			if (i != (lines.length - 1))
			{
				textInput.addLineBreak();
			}
		}
		box.fill(textInput, this.fontManager);
		return box;
		
	}

	@AtalaInternal
	public void setRowData(Object[] rowData)
	{
		this.rowData = rowData;
	}

	@Override
	public void render(PdfPageRenderer renderer)
	{
		renderCells(renderer);
	}
	private double availableTextWidth(PdfTableColumn column) {
		double defaultWidth = column.getWidth() - columnPaddingLeft(column);
		return column.getTextAlignment() == PdfTextAlignment.RIGHT ? defaultWidth - columnPaddingRight(column)
			: defaultWidth;
	}
	private void renderCells(PdfPageRenderer renderer)
	{
		validate();

		// Calculate initial location of the text.
		double startX = getLocation().getX();
		for (int i = 0; i < getColumns().size(); i++)
		{
			double x = alignedX(startX, getColumns().get(i).getTextAlignment(), columnPaddingLeft(getColumns().get(i)));
			double y = getLocation().getY() - getHeight();
			double width = availableTextWidth(getColumns().get(i));

			PdfBounds contentBounds = new PdfBounds(x, y, width, getHeight());
			PdfRenderable content = createCellContent(contentBounds, Objects.toString(rowData[i], ""), getColumns().get(i));
			content.render(renderer);
			startX += getColumns().get(i).getWidth();
		}
	}

}
