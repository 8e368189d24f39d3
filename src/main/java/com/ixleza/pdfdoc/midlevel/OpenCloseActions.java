/*
 * Holds an open action and a close action as two plain fields, exposed as properties O and C whose
 * getters carry ParamSpec metadata with version 1.2.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class OpenCloseActions extends PdfDictionary2 {

	private Action openAction;

	private Action closeAction;

	@ParamSpec(version=1.2, flags=4)
	public final Action getO() {
		return openAction;
	}

	public final void setO(Action value) {
		openAction = value;
	}

	@ParamSpec(version=1.2, flags=4)
	public final Action getC() {
		return closeAction;
	}

	public final void setC(Action value) {
		closeAction = value;
	}

}
