/*
 * Event listener contract whose single callback receives a FileObjectEvent when one is raised.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.products.AtalaInternal;

import java.util.EventListener;

@AtalaInternal
public interface FilePdfObjectListener extends EventListener {
    void filePdfObjectEventOccurred(FileObjectEvent eventArgs);
}
