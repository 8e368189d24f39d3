/*
 * Procedure backed by an ObjectArray of operands and nested procedures; it is never terminal.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ProcedureArray extends ProcedureObject {
    private ObjectArray elements;

    public ProcedureArray(ObjectArray procsAndOps) {
        elements = procsAndOps;

    }

	@Override
    public boolean isTerminal() {
        return false;
    }

	/**
	 * Walks the elements in order, so for [1 P 2] it pushes 1, runs P, then pushes 2.
	 */
	@Override
    public void execute(PdfContentInterpreter interpreter) {
        for (int i = 0; i < elements.length(); i++) {
            PdfObject obj = elements.get(i);
            if (obj.getType() == ObjectType.PROCEDURE)
                ((ProcedureObject)obj).execute(interpreter);
            else
                interpreter.push(obj);
        }
    }
}
