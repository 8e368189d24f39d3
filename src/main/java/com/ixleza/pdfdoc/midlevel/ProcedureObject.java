/*
 * Base for executable procedures: subclasses supply execute and isTerminal, and the type is always
 * PROCEDURE.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public abstract class ProcedureObject extends PdfObject {

    public abstract void execute(PdfContentInterpreter interpreter);

    public abstract boolean isTerminal();

    @Override
    public ObjectType getType() {
        return ObjectType.PROCEDURE;
    }
}
