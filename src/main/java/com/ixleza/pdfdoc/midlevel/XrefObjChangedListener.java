/*
 * Callback an XrefEntry invokes from setObj with the entry's old and new object.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EventListener;

@AtalaInternal
interface XrefObjChangedListener extends EventListener {

	void mLPdfXrefObjChangedEventOccurred(ValueChangeEvent newArgs);
}
