/*
 * PDF indirect reference made of an id and a generation, which can also carry the object it points
 * to.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class ObjectReference extends PdfObject {
    
    
	private int id;
	private int generation;
	PdfObject object;

	public ObjectReference(int idx, int gen, PdfObject obj) {
		id = idx;
		generation = gen;
		object = obj;
	}

	public ObjectReference(int idx, int gen) {
		this(idx, gen, null);
	}

	public final int getGeneration() {
		return generation;
	}

	public final int getId() {
		return id;
	}

	/**
	 * With no interpreter, returns the held object, which may be null. Otherwise it loads by id
	 * and generation through the interpreter and ignores the held object. An IOException yields
	 * null.
	 */
	public final PdfObject getObject(PdfContentInterpreter interpreter) {
        if (interpreter == null) {
            return object;
        }
        try {
            return interpreter.load(id, generation, true);
        } catch (IOException e) {
            return null;
        }
    }

	public final void setObject(PdfObject value) {
        object = value;
    }

    @Override
    public ObjectType getType() {
        return ObjectType.OBJECT_DEF;
    }

}
