/*
 * Repair step that pads the problem's polygon vertex list until isVerticesCorrect reports true.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class PolygonVerticesRepair extends ReparationMechanism<PolygonAnnotation, PageRepairContext> {
	final PolygonAnnotation annotation;
	
	PolygonVerticesRepair(PolygonAnnotation annotation) {
		this.annotation = annotation;
	}
	
	public void task(Problem<PolygonAnnotation, PageRepairContext> problem, PageRepairContext context) {
		// Ends only once isVerticesCorrect becomes true through added vertices.
		while(!problem.getSource().isVerticesCorrect()) {
			// An empty list first gets (72,72); later passes append a copy of the last vertex, so
			// the shape is unchanged.
			if(problem.getSource().getVertices().size() == 0) 
				problem.getSource().getVertices().add(new PdfPoint(72,72));
			else 
				problem.getSource().getVertices().add(new PdfPoint(problem.getSource().getVertices().get(problem.getSource().getVertices().size()-1)));
		}
	}
}
