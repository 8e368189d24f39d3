package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PageReferenceResolver;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfIndexedPageReference;
import com.ixleza.pdfdoc.PdfPageFitMode;
import com.ixleza.pdfdoc.PdfPageReference;
import com.ixleza.pdfdoc.internals.NullableValue;
import com.ixleza.pdfdoc.midlevel.PdfDestination2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Represents the destination of an action target.
 */
public class PdfDestination {
	/**
	 * Null until set; toMLPdfDestination throws PdfException while it is null.
	 */
	private PdfPageReference page;

	private PdfPageFitMode pageFitMode = PdfPageFitMode.POINT_ZOOM;

	/**
	 * Top, left and zoom default to 0 and bottom and right to null, so a new destination passes
	 * validation in every mode except FIT_RECTANGLE.
	 */
	private Double top = new Double(0.0);

	private Double left = new Double(0.0);

	private Double bottom;

	private Double right;

	private Double zoom = new Double(0.0);

	/**
	 * Create a destination for a fixed point and zoom value.
	 * 
	 * @param point
	 * @param zoom
	 * @return a PdfDestination that refers to the fixed point
	 */
	public static PdfDestination pointZoom(Point2D.Float point, double zoom) {
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.POINT_ZOOM);
		// Y goes to top and X to left, with the float values widened to double.
		dest.setTop(new Double(point.getY()));
		dest.setLeft(new Double(point.getX()));
		dest.setZoom(new Double(zoom));
		return dest;
	}

	/**
	 * Create a zoom/scroll action that scrolls to a particular position on a
	 * page with zoom.
	 * 
	 * @param pageIndex
	 *            the zero-based index of the page
	 * @param point
	 * @param zoom
	 * @return a goto action based on point and zoom
	 */
	public static PdfGoToViewAction pointZoomAction(int pageIndex,
			Point2D.Float point, double zoom) {
		PdfDestination dest = pointZoom(point, zoom);
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination that fits an entire page.
	 * 
	 * @return a representation of the destination
	 */

	public static PdfDestination fitPage() {
		// Top, left and zoom keep their defaults of 0 and are still written out.
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.FIT_PAGE);
		return dest;
	}

	/**
	 * Create the action to fit an entire page to the view.
	 * 
	 * @param pageIndex
	 *            the zero-based index of the page
	 * @return the goto action
	 */
	public static PdfGoToViewAction fitPageAction(int pageIndex) {
		PdfDestination dest = fitPage();
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination that fits the page width at the given scroll
	 * position.
	 * 
	 * @param top
	 *            the top of the view
	 * @return a destination that is fit to the page width
	 */
	public static PdfDestination fitWidth(Double top) {
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.FIT_WIDTH);
		// Top may be null, because this mode's validation does not require it.
		dest.setTop(top);
		return dest;
	}

	/**
	 * Create an action to position the view so that the page width is fit to
	 * the view.
	 * 
	 * @param pageIndex
	 *            the zero-base index of the page
	 * @param top
	 * @return a goto action to fit to the page width
	 */
	public static PdfGoToViewAction fitWidthAction(int pageIndex, Double top) {
		PdfDestination dest = fitWidth(top);
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination that fits the page height at the given scroll
	 * position.
	 * 
	 * @param left
	 * @return a destination
	 * 
	 */
	public static PdfDestination fitHeight(Double left) {
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.FIT_HEIGHT);
		dest.setLeft(left);
		return dest;
	}

	/**
	 * Create an action to position the view so that the page height is fit to
	 * the view.
	 * 
	 * @param pageIndex
	 *            the zero-based index of the page
	 * @param left
	 * @return a goto action to fit to the page height
	 */
	public static PdfGoToViewAction fitHeightAction(int pageIndex, Double left) {
		PdfDestination dest = fitHeight(left);
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination that fits the given rectangle.
	 * 
	 * @param rect
	 *            the rectangle to fit
	 * @return a destination that fits the given rectangle
	 */
	public static PdfDestination fitRectangle(Rectangle2D.Float rect) {
		PdfDestination destination = new PdfDestination();
		destination.setPageFitMode(PdfPageFitMode.FIT_RECTANGLE);
		// Top takes minY and bottom takes maxY. For x=10, y=20, w=30, h=40 that gives top 20, left
		// 10, bottom 60 and right 40.
		destination.setTop(new Double(rect.getMinY()));
		destination.setLeft(new Double(rect.getMinX()));
		destination.setBottom(new Double(rect.getMaxY()));
		destination.setRight(new Double(rect.getMaxX()));
		return destination;
	}

	/**
	 * 
	 * Create an action to position the view to fit a given rectangle.
	 * 
	 * @param pageIndex
	 *            the zero-based page index
	 * @param rect
	 *            the rectangle to fit
	 * @return a goto action that will fit to the given rectangle
	 */
	public static PdfGoToViewAction fitRectangleAction(int pageIndex,
			Rectangle2D.Float rect) {
		PdfDestination dest = fitRectangle(rect);
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination that fits the bounds of the page.
	 * 
	 * @return a destination that fits to the bounds of the page
	 */
	public static PdfDestination fitBounds() {
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.FIT_BOUNDS);
		return dest;
	}

	/**
	 * Create a goto action that fits the page bounds to the view.
	 * 
	 * @param pageIndex
	 *            the zero-based index of the page
	 * @return a goto action that uses FIT_BOUNDS
	 */
	public static PdfGoToViewAction fitBoundsAction(int pageIndex) {
		PdfDestination dest = fitBounds();
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Create a destination for FIT_BOUNDS_WIDTH
	 * 
	 * @param top
	 * @return a destination for FIT_BOUNDS_WIDTH at the given top
	 */
	public static PdfDestination fitBoundsWidth(Double top) {
		PdfDestination dest = new PdfDestination();
		dest.setPageFitMode(PdfPageFitMode.FIT_BOUNDS_WIDTH);
		dest.setTop(top);
		return dest;
	}

	/**
	 * Create a goto action for FIT_BOUNDS_WIDTH
	 * 
	 * @param pageIndex
	 * @param top
	 * @return a goto action for the given page and top
	 */
	public static PdfGoToViewAction fitBoundsWidthAction(int pageIndex,
			Double top) {
		PdfDestination dest = fitBoundsWidth(top);
		dest.setPage(new PdfIndexedPageReference(pageIndex));
		return new PdfGoToViewAction(dest);
	}

	/**
	 * Get the target page reference
	 * 
	 * @return the target page reference
	 */
	public final PdfPageReference getPage() {
		return page;
	}

	/**
	 * Set the target page reference
	 * 
	 * @param page
	 *            the target page reference
	 */
	public final void setPage(PdfPageReference page) {
		this.page = page;
	}

	/**
	 * Get the fitting mode for positioning the view
	 * 
	 * @return the fitting mode for positioning the view
	 */
	public final PdfPageFitMode getPageFitMode() {
		return pageFitMode;
	}

	/**
	 * Set the fitting mode for positioning the view
	 * 
	 * @param pageFitMode
	 *            the fitting mode for positioning the view
	 */
	public final void setPageFitMode(PdfPageFitMode pageFitMode) {
		this.pageFitMode = pageFitMode;
	}

	/**
	 * Get the top of a FIT_RECTANGLE; or the destination y coordinate for
	 * POINT_ZOOM
	 * 
	 * @return the top of a FIT_RECTANGLE; or the destination y coordinate for
	 *         POINT_ZOOM
	 */
	public final Double getTop() {
		return top;
	}

	/**
	 * Set the top of a FIT_RECTANGLE; or the destination y coordinate for
	 * POINT_ZOOM
	 * 
	 * @param top
	 *            the top of a FIT_RECTANGLE; or the destination y coordinate
	 *            for POINT_ZOOM
	 */
	public final void setTop(Double top) {
		this.top = top;
	}

	/**
	 * Get the left of a FIT_RECTANGLE; or the destination x coordinate for
	 * POINT_ZOOM
	 * 
	 * @return the left of a FIT_RECTANGLE; or the destination x coordinate for
	 *         POINT_ZOOM
	 */
	public final Double getLeft() {
		return left;
	}

	/**
	 * Set the left of a FIT_RECTANGLE; or the destination x coordinate for
	 * POINT_ZOOM
	 * 
	 * @param left
	 *            the left of a FIT_RECTANGLE; or the destination x coordinate
	 *            for POINT_ZOOM
	 */
	public final void setLeft(Double left) {
		this.left = left;
	}

	/**
	 * Get the bottom of a FIT_RECTANGLE
	 * 
	 * @return the bottom of a FIT_RECTANGLE
	 */
	public final Double getBottom() {
		return bottom;
	}

	/**
	 * Set the bottom of a FIT_RECTANGLE
	 * 
	 * @param bottom
	 *            the bottom of a FIT_RECTANGLE
	 */
	public final void setBottom(Double bottom) {
		this.bottom = bottom;
	}

	/**
	 * Get the right of a FIT_RECTANGLE
	 * 
	 * @return the right of a FIT_RECTANGLE
	 */
	public final Double getRight() {
		return right;
	}

	/**
	 * Set the right of a FIT_RECTANGLE
	 * 
	 * @param right
	 *            the right of a FIT_RECTANGLE
	 */
	public final void setRight(Double right) {
		this.right = right;
	}

	/**
	 * Get the zoom level
	 * 
	 * @return the zoom level
	 */
	public final Double getZoom() {
		return zoom;
	}

	/**
	 * Set the zoom level
	 * 
	 * @param zoom
	 *            the zoom level
	 */
	public final void setZoom(Double zoom) {
		this.zoom = zoom;
	}

	/**
	 * Throws PdfException naming the fit mode and the field when the value is null.
	 */
	private void requireField(String fieldName, Object fieldValue) {
		if (fieldValue == null) {
			throw new PdfException(strings[7] + getPageFitMode().toString() +
					strings[5] + fieldName + strings[6]);
		}
	}

	// ensure that the page and, for FIT_RECTANGLE, the edges have a value
	// if one doesn't then throw an exception
	private void validate() {
		// The page is always required; the four edges are required only for FIT_RECTANGLE, so the
		// other modes may carry null coordinates.
		requireField(strings[1], getPage());

		if (getPageFitMode() == PdfPageFitMode.FIT_RECTANGLE) {
			requireField(strings[4], getTop());
			requireField(strings[0], getLeft());
			requireField(strings[3], getRight());
			requireField(strings[2], getBottom());
		}
	}

	@AtalaInternal
	public PdfDestination2 toMLPdfDestination(PageReferenceResolver pr) {
		// Validation runs first, so a missing page or edge throws before the resolver is called.
		validate();

		PdfDestination2 result = new PdfDestination2();
		result.setPage(pr.get(getPage()));
		result.setFitMode(getPageFitMode().toMLFitMode());
		// All four edges and the zoom are copied whatever the fit mode, null ones included.
		result.setTop(new NullableValue<Double>(getTop()));
		result.setLeft(new NullableValue<Double>(getLeft()));
		result.setBottom(new NullableValue<Double>(getBottom()));
		result.setRight(new NullableValue<Double>(getRight()));
		result.setZoom(new NullableValue<Double>(getZoom()));

		return result;
	}

	@AtalaInternal
	public static PdfDestination fromMLPdfDestination(
			PdfDocument2 targetDocument, PdfDestination2 destination) {
		// A named destination is replaced by the one it names in the catalog. If the name does not
		// resolve, null is returned and callers drop the destination.
		if (destination.getDestName() != null) {
			destination = destination.flattenNamedDestination(targetDocument
					.getCatalog());
			if (destination == null) {
				return null;
			}
		}

		PdfDestination result = null;

		// A fit mode with no case below returns null, which callers skip.
		switch (destination.getFitMode()) {
		case FIT: {
			result = PdfDestination.fitPage();
			break;
		}
		case FIT_B: {
			result = PdfDestination.fitBounds();
			break;
		}
		case FIT_BH: {
			result = PdfDestination.fitBoundsWidth(destination.getTop().get());
			break;
		}
		case FIT_R: {
			// The stored values are set directly on a new destination, without any check that all
			// four edges exist.
			result = new PdfDestination();
			result.setPageFitMode(PdfPageFitMode.FIT_RECTANGLE);
			result.setTop(destination.getTop().get());
			result.setLeft(destination.getLeft().get());
			result.setBottom(destination.getBottom().get());
			result.setRight(destination.getRight().get());
			break;
		}
		case FIT_H: {
			result = PdfDestination.fitWidth(destination.getTop().get());
			break;
		}
		case FIT_V: {
			result = PdfDestination.fitHeight(destination.getLeft().get());
			break;
		}
		case XYZ: {
			// Bottom and right stay null; only top, left and zoom are read.
			result = new PdfDestination();
			result.setPageFitMode(PdfPageFitMode.POINT_ZOOM);
			result.setTop(destination.getTop().get());
			result.setLeft(destination.getLeft().get());
			result.setZoom(destination.getZoom().get());
			break;
		}
		default:
			return null;
		}

		// A page not found in the catalog (a negative index) falls back to the first page, as does
		// a missing page, so a non-null result always has a page.
		if (destination.getPage() != null) {
			int pageIndex = targetDocument.getCatalog().getPageIndexFromProxy(
				destination.getPage());

			if (pageIndex < 0) {
				pageIndex = 0;
			}

			result.setPage(new PdfIndexedPageReference(pageIndex));
		} else {
			// no page given: default to the first page
			result.setPage(new PdfIndexedPageReference(0));
		}

		return result;
	}

	private static final String[] strings;

	static {
		// The position of each message matters, because requireField and validate read them by
		// index.
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes an obfuscated string; the first character is processed
	// before the length is checked
	private static String decode(String encoded) {
		// The key depends only on the position mod 5, so the same text at another offset encodes
		// differently.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 65;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 30;
				break;
			default:
				mask = 106;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}
}
