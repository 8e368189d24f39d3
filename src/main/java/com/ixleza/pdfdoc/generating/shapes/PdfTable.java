package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.MethodNameResolver;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws tables of data onto a PDF page.
 */
public class PdfTable implements PdfRenderable, Serializable
{
	private static final long serialVersionUID = 1L;

	@AtalaInternal
	public RowCursor _tableInput = null;
	private double lineHeight = 0.0;
	private PdfTableColumnCollection columns = new PdfTableColumnCollection();
	private transient PdfFontManager fontManager = null;
	private String lineSeparator = "\n";

	// Filled table data
	@AtalaInternal
	public ArrayList<PdfTableRow> _filledRows = new ArrayList<PdfTableRow>();

	/**
	 * The height of the filled rows of this table.
	 */
	private double actualHeight;

	private PdfBounds bounds = PdfBounds.empty();
	private boolean filled = false;
	private boolean showColumnHeadingRow;
	private String name;
	private double borderWidth;
	private String fontName;
	private String headerFontName;
	private double fontSize;
	private double textPaddingLeft;
	private double textPaddingRight;
	private PdfColor borderColor;
	private PdfTableBorderStyle borderStyle;

	/*
	 * Cache of the font names to their resource names, so that a font is
	 * added to the font manager only once.
	 */
	private HashMap<String, String> resourceNames = new HashMap<String, String>();

	/**
	 * Constructor.
	 * 
	 * @param bounds
	 *            The bounds of the table.
	 * @param font
	 *            Name of the font.
	 * @param fontSize
	 *            Size of the text in points.
	 */
	public PdfTable(PdfBounds bounds, String font, double fontSize)
	{
		this.setBounds(bounds);
		this.setFontName(font);
		this.setFontSize(fontSize);
		this.setBorderStyle(PdfTableBorderStyle.NONE);
		this.setBorderWidth(0.1);
		this.setBorderColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
		this.setShowColumnHeadingRow(true); // table defaults to include heading
		validateFontSettings();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param pdfTable
	 *            The PdfTable from which to copy the instance members.
	 */
	public PdfTable(PdfTable pdfTable)
	{

		setBounds(pdfTable.getBounds());

		this.setFontName(pdfTable.getFontName());
		this.setFontSize(pdfTable.getFontSize());

		getColumns().addAll(pdfTable.columns);

		this.setBorderColor(pdfTable.getBorderColor());
		this.setBorderStyle(pdfTable.getBorderStyle());
		this.setBorderWidth(pdfTable.getBorderWidth());

		this.setTextPaddingRight(pdfTable.getTextPaddingRight());
		this.setTextPaddingLeft(pdfTable.getTextPaddingLeft());
		this.setLineHeight(pdfTable.getLineHeight());
		this.setShowColumnHeadingRow(pdfTable.getShowColumnHeadingRow());

		validateFontSettings();
		_tableInput = pdfTable._tableInput;

	}

	/*
	 * Validate the bounds.
	 */

	private void validateBounds() throws IllegalArgumentException
	{
		if (this.getBounds() == null)
		{
			throw new IllegalArgumentException(messages[12]);
		}

		// The table must have a height
		if (this.getBounds().isEmpty())
		{
			throw new IllegalArgumentException(messages[14]);
		}

		// The table must have enough width for the columns
		if (this.getBounds().getWidth() < 1)
		{
			throw new IllegalArgumentException(messages[13]);
		}
	}

	/*
	 * Validates the font settings.
	 */
	private void validateFontSettings() throws IllegalArgumentException
	{
		if (this.getFontName() == null || this.getFontName().length() == 0)
		{
			throw new IllegalArgumentException(messages[10]);
		}
		if (this.getFontSize() <= 0)
		{
			throw new IllegalArgumentException(messages[11]);
		}
	}

	/**
	 * Measures the columns, creates PdfTableRow objects and calculates the size
	 * needed for the table using the specified font manager.
	 * 
	 * @param fontManager
	 *            Font manager.
	 */

	public void fill(PdfFontManager fontManager)
			throws IllegalArgumentException
	{

		if (fontManager == null)
		{
			throw new IllegalArgumentException(messages[1]);
		}
		if (_tableInput == null)
		{
			throw new IllegalArgumentException(messages[0]);
		}
		if (columns == null || columns.size() == 0)
		{
			throw new IllegalArgumentException(messages[2]);
		}

		filled = true;
		this.fontManager = fontManager;

		this.setActualHeight(0);

		// Keep track of the current location as we fill the table
		PdfPoint location = new PdfPoint(getBounds().getLeft(), getBounds()
				.getTop());

		// If the top of the bounding box is below the bottom of the
		// page, don't
		// bother filling the table.
		if (this.isBeyondBottom(location))
		{
			return;
		}

		PdfTableColumnCollection measuredColumns = columns.calculateColumnWidths(getBounds()
				.getWidth());
		double rowWidth = measuredColumns.totalColumnWidths();

		// Create the heading row if required.
		if (this.getShowColumnHeadingRow())
		{
			PdfTableRow headingRow = this.createHeaderRow(fontManager,
					location, measuredColumns, rowWidth);

			// The table does not fit anymore.
			if (this.wouldExceedBottom(location, headingRow.getHeight()))
			{
				return;
			}

			_filledRows.add(headingRow);
			setActualHeight(getActualHeight() + headingRow.getHeight());
			location = this.moveDown(location, headingRow.getHeight());
		}

		boolean started = true;

		RowCursor cursor = this._tableInput;

		// Fill all of the rows until the bottom of the page is reached.
		do
		{
			Object dataObject = cursor.getNextRow(started);
			started = false;

			// Create and measure a row from this column collection
			PdfTableRow row = this.createRow(dataObject, fontManager, location,
					measuredColumns, rowWidth);

			// Not enough room for this row so we're done.
			if (this.wouldExceedBottom(location, row.getHeight()))
			{
				return;
			}

			_filledRows.add(row);
			setActualHeight(getActualHeight() + row.getHeight());

			// Update the current location.
			location = this.moveDown(location, row.getHeight());

		} while (cursor.getHasMoreRows());

	}

	private PdfTableRow createRow(Object dataObject, PdfFontManager fontManager,
			PdfPoint location, PdfTableColumnCollection columns, double rowWidth)
	{
		PdfTableRow row = new PdfTableRow(this, rowWidth, getFontName(),
				getFontSize(), fontManager);

		row.setColumns(columns);

		Object[] objRowData = this.getRowData(dataObject);

		// Sets the data values of the row; they are also used to calculate
		// the row height
		row.setRowData(objRowData);
		row.setBorderStyle(this.getBorderStyle());
		row.setBorderWidth(this.getBorderWidth());
		row.setBorderColor(this.getBorderColor());
		row.setTextPaddingLeft(this.getTextPaddingLeft());
		row.setTextPaddingRight(this.getTextPaddingRight());
		row.setHeight(this.calculateRowHeight(objRowData, columns));

		// Row offset on Page
		row.setLocation(location);
		return row;
	}

	/**
	 * Get the data values as an array of objects. If the row data is a Hashmap,
	 * then the columns must have Key set. Otherwise the keys must name getter
	 * methods of the datatype.
	 * 
	 * @param rowData
	 *            The data object of the row.
	 * @return The values of the row, one per column.
	 */
	@AtalaInternal
	public Object[] getRowData(Object rowData)
	{
		ArrayList<Object> values = new ArrayList<Object>();

		if (rowData instanceof HashMap<?, ?>)
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashRow = (HashMap<String, Object>) rowData;

			for (PdfTableColumn col : this.columns)
			{
				if (!hashRow.containsKey(col.getKey()))
				{
					throw new IllegalArgumentException(messages[8]
							+ col.getKey());
				}
				values.add(hashRow.get(col.getKey()));
			}
		}
		else
		{
			Class<?> rowDataClass = rowData.getClass();
			Object objValue;

			for (PdfTableColumn col : this.columns)
			{
				Method methodInfo = null;

				try
				{
					String method = MethodNameResolver.resolveMethodName(messages[7]
							+ col.getKey(), rowDataClass, new Class<?>[] {});
					methodInfo = rowDataClass.getMethod(method,
							new Class<?>[] {});
				}
				catch (NoSuchMethodException ex)
				{
				}

				if (methodInfo == null)
				{
					throw new IllegalArgumentException(messages[5]
							+ col.getKey());
				}

				try
				{
					objValue = methodInfo.invoke(rowData, new Object[] {});
				}
				catch (IllegalAccessException ex)
				{
					throw new IllegalArgumentException(messages[6]
							+ col.getKey());

				}
				catch (IllegalArgumentException ex)
				{
					throw new IllegalArgumentException(messages[9]
							+ col.getKey());
				}
				catch (InvocationTargetException ex)
				{
					throw new IllegalArgumentException(messages[4]
							+ col.getKey());
				}
				values.add(objValue);
			}
		}
		return values.toArray();
	}

	/*
	 * Draws all of the tables using the current page renderer provided.
	 */
	@Override
	public void render(PdfPageRenderer pdfPageRenderer)
	{
		if (!filled)
		{
			throw new PdfException(messages[3]);
		}
		if (_filledRows == null || _filledRows.size() == 0)
		{
			return;
		}
		// draw top line
		PdfTableGridLines gridLines = new PdfTableGridLines(_filledRows.get(0)
				.getColumns(), this.getBorderStyle(), this.getBounds(),
				this.getBorderColor(), this.getBorderWidth());

		gridLines.drawTopGridLine(pdfPageRenderer, _filledRows.get(0));

		double height = 0;

		for (PdfTableRow row : _filledRows)
		{
			// draw the row onto the page
			row.render(pdfPageRenderer);

			// draw row grid lines
			gridLines.drawRowHorizontalGridLines(pdfPageRenderer, row);

			height += row.getHeight();
		}

		gridLines.drawBottomGridLine(pdfPageRenderer,
				_filledRows.get(_filledRows.size() - 1));

		// Draw the outline of the table, which closes the side lines.
		if (this.getBorderStyle() != PdfTableBorderStyle.NONE)
		{
			PdfTableRow lastRow = _filledRows.get(_filledRows.size() - 1);
			PdfBounds outlineBounds = new PdfBounds(this.getBounds().getLeft(),
					lastRow.getLocation().getY() - lastRow.getHeight(), 0.0,
					height);

			gridLines = new PdfTableGridLines(lastRow.getColumns(),
					this.getBorderStyle(), outlineBounds, this
							.getBorderColor(), this.getBorderWidth());

			gridLines.render(pdfPageRenderer);
		}
	}

	/***************************************************************************
	 * Gets the height of a line using the specified font.
	 * 
	 * @param fontManager
	 *            Font manager to use for retrieving the required font metrics.
	 * @param font
	 *            Font used for this string.
	 * @param size
	 *            Size of the font in points.
	 * @return Line height in points
	 */
	@AtalaInternal
	public double getLineSpacing(PdfFontManager fontManager, String font,
			double size)
	{
		PdfFontResource fontResource = this.getFontResource(fontManager, this
				.getResourceName(font));
		return (((fontResource.getMetrics().getLeading() + fontResource
				.getMetrics().getAscent()) * size) / 1000)
				- ((size * fontResource.getMetrics().getDescent()) / 1000);
	}

	/*
	 * Gets the font resource from the manager.
	 */
	private PdfFontResource getFontResource(PdfFontManager fontManager,
			String resourceName)
	{
		return fontManager.get(resourceName);
	}

	/*
	 * Move the current location down by the specified number of points.
	 */
	private PdfPoint moveDown(PdfPoint location, double distance)
	{
		return new PdfPoint(this.getBounds().getLeft(), location.getY()
				- distance);
	}

	/*
	 * Is the location beyond the bottom of the table bounds.
	 */
	private boolean isBeyondBottom(PdfPoint location)
	{
		if (location.getY() < this.getBounds().getBottom())
		{
			return true;
		}
		return false;
	}

	/*
	 * Will this location move past the bottom of the table bounds.
	 */
	private boolean wouldExceedBottom(PdfPoint location, double heightReq)
	{
		if ((location.getY() - heightReq) < this.getBounds().getBottom())
		{
			return true;
		}
		return false;
	}

	/*
	 * Number of wrapped lines for this text in this column width.
	 */
	private int countWrappedLines(String text, double colWidth)
	{
		double lineWidth = this.getFontResource(fontManager, this
				.getResourceName(this.getFontName())).getMetrics().measureText(
				this.getFontSize(), text).getX();

		double wrapcount = lineWidth / colWidth;
		if (wrapcount >= 1)
		{
			return (int) Math.floor(wrapcount);
		}
		return 0;
	}

	/*
	 * Calculates the height of the table row. The row must be filled before
	 * running this method.
	 */
	private double calculateRowHeight(Object[] objRowData,
			PdfTableColumnCollection columns)
	{
		int maxlines = 0;
		int linecount;

		for (int index = 0; index < objRowData.length; index++)
		{
			// the line count is determined by the column content
			// and column width
			linecount = this.getNumberOfLinesForText(Objects.toString(objRowData[index], ""),
					columns.get(index).getWidth());

			// return the max line count that is needed to calculate the row
			// height
			if (linecount > maxlines)
			{
				maxlines = linecount;
			}
		}
		return this.getLineHeight() * (maxlines + 1);
	}

	private static int countLineBreaks(String text)
	{
		Pattern pattern = Pattern.compile(messages[18]);
		Matcher matcher = pattern.matcher(text);
		int count = 0;
		while (matcher.find())
		{
			count++;
		}
		return count;
	}

	/**
	 * Gets the number of lines in a text given a column width taking account of
	 * line wrapping.
	 * 
	 * @param text
	 *            The text to measure.
	 * @param columnWidth
	 *            Width of the column in points.
	 * @return Number of line breaks plus the number of wrapped lines.
	 */
	@AtalaInternal
	public int getNumberOfLinesForText(String text, double columnWidth)
	{
		int lineCount = 0;
		String[] realLines;

		// first we need to deal with carriage return or line separator,
		// by breaking up the text into "real lines"

		int breakCount = countLineBreaks(text);
		if (breakCount > 0)
		{
			// search for carriage return, if found, split it to real lines
			realLines = text.split(lineSeparator);
			for (String srtExt : realLines)
			{
				lineCount += countWrappedLines(srtExt, columnWidth);
			}
		}
		else
		{
			lineCount += countWrappedLines(text, columnWidth);
		}

		// count one more line for each line separator,
		// because a non-empty line separator
		// automatically starts a new line.
		return breakCount + lineCount;
	}

	/*
	 * Create the header row object.
	 */
	private PdfTableRow createHeaderRow(PdfFontManager fontManager,
			PdfPoint location, PdfTableColumnCollection columns, double rowWidth)
	{
		PdfTableRow row = new PdfTableRow(this, rowWidth, getFontName(),
				getFontSize(), fontManager);

		row.setColumns(columns);

		// sets the column headers as the data values
		ArrayList<Object> headers = new ArrayList<Object>();

		// create heading row using the header
		// coulmn display text
		for (PdfTableColumn column : columns)
		{
			headers.add(column.getDisplayText());
		}

		String currentHeaderFontName = (this.getHeaderFontName() == null) ? this
				.getFontName()
				+ messages[15] : this.getHeaderFontName();

		// Make sure that the font has been added to the page resources.
		this.getResourceName(currentHeaderFontName);
		row.setFontSize(getFontSize());
		row.setFontName(currentHeaderFontName);
		row.setRowData(headers.toArray());
		row.setBorderStyle(this.getBorderStyle());
		row.setBorderWidth(getBorderWidth());
		row.setBorderColor(this.getBorderColor());
		row.setTextPaddingLeft(this.getTextPaddingLeft());
		row.setTextPaddingRight(this.getTextPaddingRight());
		row.setHeight(this.calculateRowHeight(headers.toArray(), columns));

		// Row offset on Page
		row.setLocation(location);
		return row;
	}
	

	public void addRows(Iterable<?> rows)
	{
		if (rows == null)
		{
			throw new IllegalArgumentException();
		}

		 if (_tableInput == null)
		 {
			 _tableInput = new RowCursor();
		 }

		 _tableInput.addRows(rows);
	}

	/**
	 * Get the bounds of the table.
	 */
	public final PdfBounds getBounds()
	{
		return bounds;
	}

	/**
	 * Set the bounds of the table.
	 */
	public final void setBounds(PdfBounds value)
	{
		bounds = value;
		validateBounds();
	}

	/**
	 * Gets the columns collection for this table, a collection of
	 * PdfTableColumn objects.
	 */
	public final PdfTableColumnCollection getColumns()
	{
		return this.columns;
	}

	/**
	 * Height of each line of text in a row. If zero, it is computed from the
	 * font metrics once a font manager is available.
	 */
	public final double getLineHeight()
	{
		if (lineHeight == 0 && fontManager != null
				&& (getFontName() != null && getFontName().length() != 0)
				&& getFontSize() > 0)
		{
			lineHeight = this.getLineSpacing(fontManager, this.getFontName(),
					this.getFontSize());
		}
		return lineHeight;
	}

	/**
	 * Height of each line of text in a row.
	 */
	public final void setLineHeight(double value)
	{
		lineHeight = value;
	}

	/**
	 * Width in points of the border.
	 */
	public final double getBorderWidth()
	{
		return borderWidth;
	}

	/**
	 * Width in points of the border.
	 */
	public final void setBorderWidth(double value)
	{
		borderWidth = value;
	}

	/**
	 * Name of the font to use for the text.
	 */
	public final String getFontName()
	{
		return fontName;
	}

	/**
	 * Name of the font to use for the text.
	 */
	public final void setFontName(String value)
	{
		fontName = value;
	}

	/**
	 * Name of the font to use for the header text. If null, a name derived
	 * from the text font is used.
	 */
	public final String getHeaderFontName()
	{
		return headerFontName;
	}

	/**
	 * Name of the font to use for the header text. If null, a name derived
	 * from the text font is used.
	 */
	public final void setHeaderFontName(String value)
	{
		headerFontName = value;
	}

	/**
	 * Default size in points of the text.
	 */
	public final double getFontSize()
	{
		return fontSize;
	}

	/**
	 * Default size in points of the text.
	 */
	public final void setFontSize(double value)
	{
		fontSize = value;
	}

	/**
	 * Amount in points to pad between the left side of the table cell and the
	 * text.
	 */
	public final double getTextPaddingLeft()
	{
		return textPaddingLeft;
	}

	/**
	 * Amount in points to pad between the left side of the table cell and the
	 * text.
	 */
	public final void setTextPaddingLeft(double value)
	{
		textPaddingLeft = value;
	}

	/**
	 * Amount in points to pad between the right side of the table cell and the
	 * text.
	 */
	public final double getTextPaddingRight()
	{
		return textPaddingRight;
	}

	/**
	 * Amount in points to pad between the right side of the table cell and the
	 * text.
	 */
	public final void setTextPaddingRight(double value)
	{
		textPaddingRight = value;
	}

	/**
	 * Color of the border lines.
	 */
	public final PdfColor getBorderColor()
	{
		return borderColor;
	}

	/**
	 * Color of the border lines.
	 */
	public final void setBorderColor(PdfColor value)
	{
		borderColor = value;
	}

	/**
	 * Style of the border lines.
	 */
	public final PdfTableBorderStyle getBorderStyle()
	{
		return borderStyle;
	}

	/**
	 * Style of the border lines.
	 */
	public final void setBorderStyle(PdfTableBorderStyle value)
	{
		borderStyle = value;
	}

	/**
	 * Provided a font name, this will get the resource name that is assigned
	 * for this font. Use this to add fonts outside of rendering the table.
	 * 
	 * @param fontName
	 *            Name of the font.
	 * @return The resource name of the font.
	 */
	@AtalaInternal
	public String getResourceName(String fontName)
	{
		if (fontManager == null)
		{
			throw new IllegalArgumentException(messages[16]);
		}
		String resource = resourceNames.get(fontName);
		if (resource != null)
		{
			return resource;
		}
		else
		{
			try
			{
				resource = fontManager.addFromFontName(fontName);
			}
			catch (IOException e)
			{
				throw new IllegalArgumentException(messages[17] + fontName);
			}
			resourceNames.put(fontName, resource);
			return resource;
		}
	}

	/**
	 * If true, the column heading row for the table will show, otherwise it is
	 * hidden.
	 */
	public final boolean getShowColumnHeadingRow()
	{
		return showColumnHeadingRow;
	}

	/**
	 * If true, the column heading row for the table will show, otherwise it is
	 * hidden.
	 */
	public final void setShowColumnHeadingRow(boolean value)
	{
		showColumnHeadingRow = value;
	}

	/**
	 * Sees if the given table has any more rows.
	 */
	public final boolean getHasMoreRows()
	{
		return _tableInput.getHasMoreRows();
	}

	public final double getActualHeight()
	{
		return actualHeight;
	}

	public final void setActualHeight(double value)
	{
		actualHeight = value;
	}

	/**
	 * Name of the object.
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Name of the object.
	 */
	@Override
	public void setName(String value)
	{
		name = value;
	}

	private static final String[] messages;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "\014?U", "", "", "", "",
				"", "", "", "F\030Nk\004", "", "", "a" };
		messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			messages[index] = decode(encoded[index]);
		}
	}

	/*
	 * Reverses the XOR encoding of the message strings.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 107;
				break;
			case 1:
				mask = 90;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 96;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
