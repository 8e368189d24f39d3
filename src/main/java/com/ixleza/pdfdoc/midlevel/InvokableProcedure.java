/*
 * Procedure whose execute hands the interpreter to a ProcedureInvoker. isTerminal reports the flag
 * given at construction. Neither the invoker nor the flag can be changed afterwards.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.ProcedureInvoker;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class InvokableProcedure extends ProcedureObject {
    /** the invocable action */
    private ProcedureInvoker action;

    /** true if this is a terminal action */
    private boolean terminal;

    public InvokableProcedure(ProcedureInvoker action, boolean isTerminal) {
        this.action = action;
        terminal = isTerminal;
    }
	@Override
    public boolean isTerminal() {
        return terminal;
    }
	@Override
    public void execute(PdfContentInterpreter interpreter) {
        action.invoke(interpreter);
    }

}
