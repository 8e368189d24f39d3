/*
 * Builds a drawing path as a list of path operations and tracks the current point. moveTo sets
 * that point, lineTo and curveTo need it and move it forward, and closePath sets it back to the
 * start of the latest subpath. Drawing before any moveTo throws PdfException. initialize empties
 * the list and clears the point, so building has to start again with a moveTo.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.rendering.PathAction;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

@AtalaInternal
public class PdfPath2 extends ArrayList<PdfPathOperation>
{
	private static final long serialVersionUID = 1L;
	
	private PdfPoint currentPoint;
	private static final String[] messages;

	static
	{
		messages = new String[] { "".intern(), "".intern(), "".intern() };
	}

	public PdfPath2()
	{
	}

	/**
	 * Adds the base path's operation objects themselves and takes its current point, so the new
	 * path can carry on from where the base left off.
	 */
	public PdfPath2(PdfPath2 basePath)
	{
		for (PdfPathOperation op : basePath)
			this.add(op);
		currentPoint = basePath.getCurrentPoint();
	}

	public void moveTo(double x, double y)
	{
		moveTo(new PdfPoint(x, y));
	}

	public void moveTo(PdfPoint point)
	{
		// a solitary moveTo followed by a new moveTo is removed.  Subpaths
		// are not removed, only consecutive moveTo operations without any
		// drawing operations between.
		try
		{
			// Example: moveTo(A) then moveTo(B) leaves a single MOVE to B.
			if (!this.isEmpty() && this.get(this.size() - 1).getAction() == PathAction.MOVE)
				this.remove(this.size() - 1);
		}
		catch (PdfException e)
		{
			throw e;
		}
		this.add(PdfPathOperation.moveTo(point));
		this.currentPoint = point;
	}

	public void lineTo(double x, double y)
	{
		lineTo(new PdfPoint(x, y));
	}

	public void lineTo(PdfPoint point)
	{
		try
		{
			// With no current point there has been no moveTo since construction or initialize, so
			// the line has no start.
			if (this.currentPoint == null)
				throw new PdfException(messages[1]);
		}
		catch (PdfException e)
		{
			throw e;
		}
		this.add(PdfPathOperation.lineTo(point));
		this.currentPoint = point;
	}

	public void closePath()
	{
		try
		{
			if (this.isEmpty())
				return;
		}
		catch (PdfException e)
		{
			throw e;
		}
		// append is idempotent, so if the last entry is a close, do nothing
		try
		{
			if ((this.get(this.size() - 1)).getAction() == PathAction.CLOSE)
				return;
		}
		catch (PdfException e)
		{
			throw e;
		}
		this.add(PdfPathOperation.close());

		// the current point should be the first point of the most recent moveTo
		try
		{
			// Starts at size-2 to step over the CLOSE just added. Example: MOVE P, LINE Q, LINE R,
			// CLOSE sets the current point back to P.
			for (int i = this.size() - 2; i >= 0; --i)
			{
				if (this.get(i).getAction() == PathAction.MOVE)
				{
					PdfPathOperation move = this.get(i);
					this.currentPoint = move.getPoints().get(0);
					break;
				}
			}
		}
		catch (PdfException e)
		{
			throw e;
		}
		try
		{
		// If no MOVE was found, the point keeps its earlier value, and it must still be set.
		if (this.currentPoint == null)
			throw new PdfException(messages[2]);
		}
		catch (PdfException e)
		{
			throw e;
		}
	}

	public void curveTo(double x1, double y1,
						double x2, double y2,
						double x3, double y3)
	{
		curveTo(new PdfPoint(x1, y1), new PdfPoint(x2, y2), new PdfPoint(x3, y3));
	}

	public void curveTo(PdfPoint point1, PdfPoint point2, PdfPoint point3)
	{
		try
		{
			if (this.currentPoint == null)
				throw new PdfException(messages[0]);
		}
		catch (PdfException e)
		{
			throw e;
		}
		this.add(PdfPathOperation.curveTo(point1, point2, point3));
		// The end point becomes current; point1 and point2 are the curve's control points.
		this.currentPoint = point3;
	}

	public void initialize()
	{
		this.clear();
		this.currentPoint = null;
	}

	public PdfPoint getCurrentPoint()
	{
		return currentPoint;
	}
}
