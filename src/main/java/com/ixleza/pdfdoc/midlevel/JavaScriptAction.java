/*
 * Models a JavaScript action whose script is held either as a string or as a stream object.
 * Reading dereferences the entry and stores it in the string field or the stream field, depending
 * on the object type. Writing emits the stream as a referenced object if one is set, otherwise the
 * string, and throws if neither is set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * JavaScript action
 */
@AtalaInternal
public class JavaScriptAction extends Action {
	private String script;
	private PdfStream scriptStream;

    public JavaScriptAction() {
        setS( ActionType.JAVA_SCRIPT );
    }

	/**
	 * Calls the no-argument constructor first, so the action type is set before the script.
	 */
	public JavaScriptAction(String js) {
		this();
		this.setJS(js);
	}

	@Override
	protected boolean writeCustomProperty(String pi, Object val,
            ParamDescriptor pd, HashMap<String, RestrictionSet> rsets, XrefEntry xre,
            PdfDocumentWriter pdw) throws IOException {
	    // Only the key held in strings[1] is handled here, and returning true tells the caller it
	    // has been written. Other keys go to the base class.
	    if (pi.equals(strings[1])) {
            PdfSerializer.writeName(pi, xre, pdw);
            // The stream takes precedence when both are set, so a string set alongside a stream
            // never reaches the output.
            if (this.getJSStream() != null)
                PdfSerializer.writeReferencedObject(this.getJSStream(), xre, pdw);
            else if (this.getJS() != null)
            	PdfSerializer.stringWriter(this.getJS(), xre, pdw, new ParamDescriptor());
            else
            	throw new PdfException( strings[2] );
            return true;
	    }
        return super.writeCustomProperty(pi, val, pd, rsets, xre, pdw);
	}

	@Override
	protected void initializeProperty(PdfDocument2 doc, String info, PropertyDescriptor pd, ParamDescriptor pf,
            PdfObject obj, boolean direct, PdfDictionary dict, XrefEntry xre) {
        if (info.equals(strings[0])) {
            // The wrapper lets dereferencing swap in the resolved object's xref entry, which the
            // conversions below then use.
            AtomicReference<XrefEntry> xre_inout = new AtomicReference<XrefEntry>(xre);
            PdfObject pobj = doc.dereferenceFileObjectIfNeeded(obj, xre_inout);
            xre = xre_inout.get();
            // Objects that are not a string, binary data or a stream leave both fields unchanged
            // and raise no error.
            if (pobj.getType() == ObjectType.STRING || pobj.getType() == ObjectType.BINARY_DATA)
                this.setJS((String)PdfSerializer.fromFilePdfObject(doc, pobj, null, true, xre));
            else if (pobj.getType() == ObjectType.STREAM)
                this.setJSStream((PdfStream)PdfSerializer.fromFilePdfObject(doc, pobj, PdfStream.class,
                        true, xre));
        } else
            super.initializeProperty(doc, info, pd, pf, obj, direct, dict, xre);
	}

	/**
	 * Javascript code as a string
	 */
    @ParamSpec(flags = 2)
	public final String getJS() {
		return this.script;
	}
	public final void setJS(String value) {
		this.script = value;
	}

	/**
	 * Javascript code as a stream object
	 */
	public final PdfStream getJSStream() {
		return this.scriptStream;
	}
	public final void setJSStream(PdfStream value) {
		this.scriptStream = value;
	}

    private static final String[] strings;

    // decodes the XOR-masked string table
    static {
        String[] strs = new String[] { "Y$", "Y$", "" };
        for (int j = 0; j < strs.length; j++) {
            char[] chars = strs[j].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Keys cycle by index modulo 5, so a two-character entry is XORed with keys 19 and
                // 119 at indices 0 and 1.
                switch (i % 5) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            strs[j] = new String(chars).intern();
        }
        strings = strs;
    }
}
