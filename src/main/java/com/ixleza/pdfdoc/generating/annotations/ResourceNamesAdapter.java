/*
 * Adapter that maps an annotation to the names of resources it uses, by calling resourcesUsed with
 * the resources and resource class fixed at construction.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.shared.IterableHelper.Adapter;

class ResourceNamesAdapter implements Adapter<BaseAnnotation, Iterable<String>> {
	final PdfAnnotationList annotationList;
	final GlobalResources resources;
	final PdfResourceClass resourceClass;
	
	ResourceNamesAdapter (PdfAnnotationList annotationList, GlobalResources resources, PdfResourceClass resourceClass) {
		super();
		this.annotationList = annotationList;
		this.resources = resources;
		this.resourceClass = resourceClass;
	}

	@Override
	public Iterable<String> adapt(BaseAnnotation sealedAnnotation) {
		// Every annotation adapted by one instance is queried against the same GlobalResources and
		// PdfResourceClass.
		return sealedAnnotation.resourcesUsed(resources, resourceClass);
	}

}
