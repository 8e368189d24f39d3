package com.ixleza.pdfdoc.midlevel;

class AnnotationWriteListener implements DeferredTask<PopupAnnotation>
{
    final PopupAnnotation annotation;

    private AnnotationWriteListener(PopupAnnotation annotation)
    {
        this.annotation = annotation;
    }

    @Override
    public boolean task(ObjectRegistry registry, DeferredEvent<PopupAnnotation> event)
    {
        if (event.eventType == EventType.BEGIN_WRITE_PAGE || event.eventType == EventType.END_DOCUMENT)
        {
            // First verify that the check should be done, based on whether the associated
            // event matches this annotation.
            if (event.eventType == EventType.BEGIN_WRITE_PAGE)
            {
                PdfPage page = null;
                if (event.sender instanceof PdfPage)
                    page = (PdfPage)event.sender;

                if (page == null || !page.getAnnots().contains(event.memo))
                    return false;
            }

            // Resolve the parent through the registry: a differing registered annotation
            // becomes the parent, otherwise the parent is cleared.
            PopupAnnotation popup = event.memo;
            Annotation newParent = null;

            if ((PopupAnnotation.parentOf(popup)) != null)
            {
                newParent = (registry.getObject(PopupAnnotation.parentOf(popup))) instanceof Annotation ? (Annotation)(registry.getObject(PopupAnnotation.parentOf(popup))) : null;
                PopupAnnotation.setParentOf(popup, (PopupAnnotation.parentOf(popup)) != newParent ? newParent : null);
            }
            // The annotation no longer needs to be held back from writing.
            popup.setDelayWriting(false);

            return true;
        }
        return false;
    }

    AnnotationWriteListener(PopupAnnotation annotation, ConstructorMarker2 marker)
    {
        this(annotation);
    }

}
