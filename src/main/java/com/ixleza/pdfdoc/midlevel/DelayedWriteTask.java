package com.ixleza.pdfdoc.midlevel;

/**
 * DelayedWriteTask is a task for a markup annotation that resolves its popup and
 * in-reply-to objects and clears its delayed-writing flag once its page is being
 * written or the document ends.
 */
class DelayedWriteTask implements DeferredTask<PdfMarkupAnnotation> {
	final PdfMarkupAnnotation target;
	
	private DelayedWriteTask(PdfMarkupAnnotation target) {
		this.target = target;
	}

	@Override
	public boolean task(ObjectRegistry writer, DeferredEvent<PdfMarkupAnnotation> evt) {
		if (evt.eventType != EventType.BEGIN_WRITE_PAGE && evt.eventType != EventType.END_DOCUMENT) {
			return false;
		}
		if (evt.eventType == EventType.BEGIN_WRITE_PAGE && (evt.sender == null || evt.sender instanceof PdfPage)) {
			PdfPage page = (PdfPage)evt.sender;
			if (page == null || !page.getAnnots().contains(evt.memo)) {
				return false;
			}
		}
		PdfMarkupAnnotation annot = evt.memo;
		if (PdfMarkupAnnotation.popupOf(annot) != null) {
			PopupAnnotation popupRef = writer.getObject(PdfMarkupAnnotation.popupOf(annot)) instanceof PopupAnnotation
					? (PopupAnnotation)writer.getObject(PdfMarkupAnnotation.popupOf(annot)) : null;
			// the resolved object is only kept when it is not the stored one
			PdfMarkupAnnotation.setPopupOf(annot, (popupRef != PdfMarkupAnnotation.popupOf(annot)) ? popupRef : null);
		}
		if (PdfMarkupAnnotation.inReplyToOf(annot) != null) {
			Annotation inReplyToRef = writer.getObject(PdfMarkupAnnotation.inReplyToOf(annot)) instanceof Annotation
					? (Annotation)writer.getObject(PdfMarkupAnnotation.inReplyToOf(annot)) : null;
			PdfMarkupAnnotation.setInReplyToOf(annot, (PdfMarkupAnnotation.inReplyToOf(annot) != inReplyToRef) ? inReplyToRef : null);
		}
		annot.setDelayWriting(false);
		return true;
	}

	DelayedWriteTask(PdfMarkupAnnotation target, ConstructorMarker marker) {
		this(target);
	}
}
