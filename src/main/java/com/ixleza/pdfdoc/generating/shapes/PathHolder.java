/*
 * Turns a path kept as two parallel arrays, flat x,y coordinates and the actions that consume
 * them, into path operations. Each call to iterator rebuilds the full list of operations by
 * walking the actions in order, and toPdfPath copies that list into a new PdfPath.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.rendering.PathAction;
import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the coordinates and actions of a path.
 */
public class PathHolder implements Iterable<PdfPathOperation>
{
	/**
	 * Flat x,y pairs read in action order; if the actions need more numbers than this holds,
	 * building operations throws ArrayIndexOutOfBoundsException.
	 */
	private double[] coordinates;
	private PathAction[] actions;
	
	/**
	 * Creates a path from its coordinates and the actions that consume them.
	 */
	public PathHolder(double[] coordinates, PathAction[] actions)
	{
		this.coordinates = coordinates;
		this.actions = actions;
	}

	@Override
	public Iterator<PdfPathOperation> iterator()
	{
		List<PdfPathOperation> pathOperations = new ArrayList<PdfPathOperation>();
		int pathPosition = 0;
		
		for (int actionIndex = 0; actionIndex < actions.length; actionIndex++)
		{
			PathAction action = actions[actionIndex];
			switch (action)
			{
				case CLOSE:
					pathOperations.add(PdfPathOperation.close());
					break;
				case MOVE:
					pathOperations.add(PdfPathOperation.moveTo(pointAt(pathPosition)));
					pathPosition += 2;
					break;
				case LINE:
					pathOperations.add(PdfPathOperation.lineTo(pointAt(pathPosition)));
					pathPosition += 2;
					break;
				case CURVE:
					// A curve reads three points, so MOVE then CURVE uses positions 0–1, then 2–7,
					// eight numbers in all.
					pathOperations.add(PdfPathOperation.curveTo(pointAt(pathPosition), pointAt(pathPosition + 2), pointAt(pathPosition + 4)));
					pathPosition += 6;
					break;
				// Any other action adds nothing and consumes no coordinates.
				default:
					break;
			}
		}
		return pathOperations.iterator();
	}
	
	private PdfPoint pointAt(int pathPosition)
	{
		return new PdfPoint(coordinates[pathPosition], coordinates[pathPosition + 1]);	
	}
	
	/**
	 * converts a PathHolder to a PdfPath
	 */
	public PdfPath toPdfPath(PdfColor outlineColor, double lineWidth, PdfColor fillColor)
	{
		PdfPath path = new PdfPath(outlineColor, lineWidth, fillColor);
		for(PdfPathOperation operation : this)
		{
			path.getPathOperations().add(operation);
		}
		return path;
	}
}
