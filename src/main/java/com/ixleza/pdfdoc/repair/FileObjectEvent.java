/*
 * Carries a PDF object alongside the event source; the object is set when the event is built and
 * can later be read or replaced through its getter and setter.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.PdfObject;
import com.ixleza.products.AtalaInternal;

import java.util.EventObject;

@AtalaInternal
public class FileObjectEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public FileObjectEvent(Object source, PdfObject fileObj) {
        super(source);
        this._fileObj = fileObj;
    }

    private PdfObject _fileObj;

    public final PdfObject getFileObj() {
        return _fileObj;
    }

    public final void setFileObj(PdfObject value) {
        _fileObj = value;
    }
}
