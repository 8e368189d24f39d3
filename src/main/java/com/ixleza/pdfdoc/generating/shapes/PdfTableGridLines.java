package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.products.AtalaInternal;

import java.io.Serializable;

/**
 * An object that draws lines seperating the columns and rows of a {@link PdfTable}
 */
public class PdfTableGridLines implements PdfRenderable, Serializable {

    private static final long serialVersionUID = 1L;

    private PdfTableColumnCollection columns = new PdfTableColumnCollection();
    private String name = "";
    private PdfTableBorderStyle borderStyle = PdfTableBorderStyle.NONE;
    private PdfBounds totalTableBounds = PdfBounds.empty();
    private PdfColor color = PdfColorFactory.fromRgb(0.0d, 0.0d, 0.0d);
    private double lineWidth = 0.5d;

    /**
     * Initializes a new instance of PdfTableGridLines.
     * @param columns Columns into which to draw the lines.
     */
    public PdfTableGridLines(final PdfTableColumnCollection columns) {
        super();
        this.columns = columns;
    }


    /**
     * Initializes a new instance of PdfTableGridLines.
     * @param columns Columns into which to draw the lines.
     * @param borderStyle Style of border to draw for the lines.
     * @param totalTableBounds The outermost bounds of the grid lines.
     * @param color Color with which to draw the lines.
     * @param lineWidth Width of lines to draw.
     */
    public PdfTableGridLines(final PdfTableColumnCollection columns, final PdfTableBorderStyle borderStyle,
                             final PdfBounds totalTableBounds, final PdfColor color, final double lineWidth) {
        super();
        this.columns = columns;
        this.borderStyle = borderStyle;
        this.totalTableBounds = totalTableBounds;
        this.color = color;
        this.lineWidth = lineWidth;
    }

    // region public methods

    /**
     * Gets the name of the grid lines.
     * @return The name of the grid lines.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the grid lines.
     * @param value New grid line name.
     */
    @Override
    public void setName(final String value) {
        this.name = value;
    }

    /**
     * Renders the grid lines onto a PdfPageRenderer.
     * @param renderer PdfPageRenderer on which to render the grid lines.
     */
    @Override
    public void render(final PdfPageRenderer renderer) {
        renderVerticalLines(renderer, totalTableBounds.getLeft(), totalTableBounds.getBottom(), this.columns, totalTableBounds.getHeight());
    }

    // endregion

    // region internal methods

    private void renderVerticalLines(final PdfPageRenderer renderer, double fromX, double fromY, final PdfTableColumnCollection columns, double tableHeight) {
        if (this.borderStyle != PdfTableBorderStyle.NONE) {
            getOuterLeftSideLine(fromX, fromY, tableHeight).render(renderer);
            for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
                double columnWidth = columns.get(columnIndex).getWidth();
                if (this.borderStyle == PdfTableBorderStyle.GRID || this.borderStyle == PdfTableBorderStyle.VERTICAL) {
                    getVerticalColumnGridLines(fromX, fromY, columnWidth, tableHeight).render(renderer);
                }
                fromX += columnWidth;
            }
            getOuterRightSideLine(fromX - columns.get(columns.size() - 1).getWidth(), fromY, columns.get(columns.size() - 1).getWidth(), tableHeight).render(renderer);
        }
    }

    @AtalaInternal
    public PdfPath getOuterRightSideLine(final double adjustedX, final double fromY, final double columnWidth, final double tableHeight) {
        return getVerticalLine(new PdfBounds(adjustedX + columnWidth, fromY, columnWidth, tableHeight));
    }

    @AtalaInternal
    public PdfPath getOuterLeftSideLine(final double fromX, final double fromY, final double tableHeight) {
        return getVerticalLine(new PdfBounds(fromX, fromY, 0.0d, tableHeight));
    }

    @AtalaInternal
    public PdfPath getVerticalColumnGridLines(final double fromX, final double fromY, final double columnWidth, final double tableHeight) {
        return getVerticalLine(new PdfBounds(fromX, fromY, columnWidth, tableHeight));
    }

    @AtalaInternal
    public PdfPath getVerticalLine(final PdfBounds lineBounds) {
        PdfPath line = new PdfPath(this.color, this.lineWidth);
        line.moveTo(lineBounds.getLeft(), lineBounds.getBottom());
        line.lineTo(lineBounds.getLeft(), lineBounds.getBottom() + lineBounds.getHeight());
        return line;
    }

    @AtalaInternal
    public void drawRowHorizontalGridLines(final PdfPageRenderer renderer, final LayoutBox layoutBox) {
        if (shouldDrawRowGridLine()) {
            getHorizontalGridLine(this.createLineBounds(layoutBox.getLocation().getX(), layoutBox.getLocation().getY() - layoutBox.getHeight(), layoutBox.getWidth())).render(renderer);
        }
    }

    @AtalaInternal
    public void drawTopGridLine(final PdfPageRenderer renderer, final LayoutBox layoutBox) {
        if (shouldDrawTopGridLine()) {
            getHorizontalGridLine(this.createLineBounds(layoutBox.getLocation().getX(), layoutBox.getLocation().getY(), layoutBox.getWidth())).render(renderer);
        }
    }

    @AtalaInternal
    public void drawBottomGridLine(final PdfPageRenderer renderer, final LayoutBox layoutBox) {
        if (shouldDrawBottomGridLine()) {
            getHorizontalGridLine(this.createLineBounds(layoutBox.getLocation().getX(), layoutBox.getLocation().getY() - layoutBox.getHeight(), layoutBox.getWidth())).render(renderer);
        }
    }

    @AtalaInternal
    public boolean shouldDrawTopGridLine() {
        return (this.borderStyle != PdfTableBorderStyle.NONE);
    }

    @AtalaInternal
    public boolean shouldDrawRowGridLine() {
        return (this.borderStyle == PdfTableBorderStyle.GRID || this.borderStyle == PdfTableBorderStyle.HORIZONTAL);
    }

    @AtalaInternal
    public boolean shouldDrawBottomGridLine() {
        return (this.borderStyle != PdfTableBorderStyle.NONE);
    }

    @AtalaInternal
    public PdfPath getHorizontalGridLine(final PdfBounds lineBounds) {
        PdfPath line = new PdfPath(this.color, lineBounds.getHeight());
        line.moveTo(lineBounds.getLeft(), lineBounds.getBottom());
        line.lineTo(lineBounds.getRight(), lineBounds.getBottom());
        return line;
    }

    // endregion

    // region private methods

    private PdfBounds createLineBounds(final double fromX, final double fromY, final double toWidth) {
        return new PdfBounds(fromX, fromY, toWidth, this.lineWidth);
    }

    // endregion
}
