/*
 * Deferred rendering step that, when run, converts the annotation's additional actions to
 * mid-level form and stores them on the target annotation, first turning off delayed writing on
 * the target if the task was built with delayWriting set.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.rendering.DeferredRenderingTask;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

class AdditionalActionsRenderingTask implements DeferredRenderingTask {
	
	final BaseAnnotation annotation;
	final boolean delayWriting;
	final Annotation target;
	final PdfDocument3 mlContext;
	final PdfDocumentWriter mlOptions;

	AdditionalActionsRenderingTask(BaseAnnotation annotation, boolean delayWriting, Annotation target, PdfDocument3 mlContext, PdfDocumentWriter mlOptions) {
		this.annotation = annotation;
		this.delayWriting = delayWriting;
		this.target = target;
		this.mlContext = mlContext;
		this.mlOptions = mlOptions;
	}

	@Override
	public void task() {
		// When delayWriting is false the target's delayed-writing setting is left as it is.
		if (delayWriting)
			target.setDelayWriting(false);
		target.setAA(annotation.getAdditionalActions().toMLPdfAnnotAdditionalActions(mlContext, mlOptions));
	}

}
