/*
 * Popup annotation whose title, modification date, color and contents are read from and written to
 * its parent annotation when one is set, and fall back to its own inherited values otherwise.
 * Title delegation needs the parent to be a markup annotation, while the other three accept any
 * annotation. When a popup is cloned, the parent link is copied later by a deferred task, so the
 * clone only receives it once the registry runs that task.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;

import org.joda.time.DateTime;

/**
 * this is a pop-up window that contains text of a note
 */
@AtalaInternal
public class PopupAnnotation extends PdfMarkupAnnotation
{
    @ParamSpec(flags=5)
    public final Annotation getParent() { return _parent; }
    public final void setParent(Annotation value) { _parent = value; }
    private Annotation _parent;

    @ParamSpec(flags = 4)
    public final boolean getOpen() { return _open; }
    public final void setOpen(boolean value) { _open = value; }
    private boolean _open;

    /**
     * default constructor.
     */
    public PopupAnnotation()
    {
        _parent = null;
        setAnnotSubType(AnnotationSubtype.POPUP);
    }

    @Override
    @ParamSpec(flags = 4, version = 1.1)
    public String getT()
    {
        // The title only comes from a markup parent; any other kind of parent falls back to this
        // popup's own title.
        if (_parent != null && _parent instanceof PdfMarkupAnnotation)
            return ((PdfMarkupAnnotation)_parent).getT();

        return super.getT();
    }

    @Override
    public void setT(String value)
    {
        // Same rule as getT: a parent that is not a markup annotation counts as absent, so the
        // title is stored on this popup instead.
        PdfMarkupAnnotation parent = ObjectCasts.as(_parent, PdfMarkupAnnotation.class);
        if (parent != null)
            parent.setT(value);
        else
            super.setT(value);
    }

    @Override
    @ParamSpec(flags = 4, version = 1.1)
    public DateTime getM()
    {
        if (_parent != null)
            return _parent.getM();
        return super.getM();
    }

    @Override
    public void setM(DateTime value)
    {
        // Writes go to the parent so a later getM on this popup reads the same value back; the
        // popup's own date stays untouched while a parent exists.
        if (_parent != null)
            _parent.setM(value);
        else
            super.setM(value);
    }

    @Override
    @ParamSpec(flags = 6, version = 1.1)
    public Color getC()
    {
        if (_parent != null)
            return _parent.getC();

        return super.getC();
    }

    @Override
    public void setC(Color value)
    {
        if (_parent != null)
            _parent.setC(value);
        else
            super.setC(value);
    }

    @Override
    @ParamSpec(flags = 4)
    public String getContents()
    {
        if (_parent != null)
            return _parent.getContents();

        return super.getContents();
    }

    @Override
    public void setContents(String value)
    {
        if (_parent != null)
            _parent.setContents(value);
        else
            super.setContents(value);
    }

    @Override
    protected void onEndClone(final ObjectRegistry scheduler, PdfDictionary2 orig, PdfDictionary2 clone)
    {
        // Only a clone that is itself a popup gets the deferred parent link, and it is also marked
        // to delay writing.
        if (clone instanceof PopupAnnotation)
        {
            final PopupAnnotation popClone = (PopupAnnotation)clone;
            scheduler.registerDeferredTask(new TaskAdapter<>(new ParentLinkTask(), popClone));
            popClone.setDelayWriting(true);
        }

        super.onEndClone(scheduler, orig, clone);
    }

    // Deferred task that carries the parent link over to the cloned popup.
    private class ParentLinkTask implements DeferredTask<PopupAnnotation>
    {
        /**
         * The task is created inside the original popup, so _parent here is the original's parent,
         * and that same object reference is assigned to the event's memo, which onEndClone set up
         * as the clone.
         */
        @Override
        public boolean task(ObjectRegistry registry, DeferredEvent<PopupAnnotation> args) { args.memo._parent = _parent; return true; }
    }
}
