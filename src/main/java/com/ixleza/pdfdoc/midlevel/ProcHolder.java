/*
 * Holds either a default flag or a procedure array; setting one clears the other.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ProcHolder {
    private boolean isDefault = false;

	public final boolean getIsDefault() {
        return isDefault;
    }

	/**
	 * setIsDefault(false) leaves both cleared: no procedure and not default.
	 */
	public final void setIsDefault(boolean value) {
        proc = null;
        isDefault = value;
    }

	private ProcedureArray proc = null;
	public final ProcedureArray getProc() {
        return proc;
    }
	public final void setProc(ProcedureArray value) {
        isDefault = false;
        proc = value;
    }
}
