package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

/**
 * Class representing an action that executes a JavaScript with the PDF
 */
public class PdfJavaScriptAction extends PdfAction {
    /**
     * Never null: it starts empty and the setter rejects null.
     */
    private String code = "";

    /**
     * Create an empty action.
     */
    public PdfJavaScriptAction() {   
    }
    /**
     * Create a JavaScript action with the given JavaScript code
     * @param code the JavaScript code (as a String)
     */
    public PdfJavaScriptAction(String code) {
        setCode(code);
    }

    /* (non-Javadoc)
     * @see com.ixleza.pdfdoc.actions.PdfAction#getActionType()
     */
    @Override
    public PdfActionType getActionType() {
        return PdfActionType.JAVA_SCRIPT;
    }

    /**
     * Get the JavaScript code that will be executed when the action is invoked.
     * @return the JavaScript code that will be executed when the action is invoked.
     */
    public final String getCode() {
        return code;
    }

    /**
     * Set the JavaScript code that will be executed when the action is invoked.
     * @param code the JavaScript code that will be executed when the action is invoked.
     */
    public final void setCode(String code) {
    	if (code == null) {
    		// Throws IllegalArgumentException rather than storing null.
    		throw new IllegalArgumentException(strings[1]);
    	}
        this.code = code;
    }
    

    /**
     * Creates a PdfDocument2 copy of this object.
     * @param doc the document
     * @param writer the document writer
     * @return a PdfDocument2 copy of this object
     */
    @Override
    @AtalaInternal
    public Action toMLPdfAction(PdfDocument3 doc, PdfDocumentWriter writer)
    {
    	// Only the code is written here; the list chains the other actions onto the first one.
    	JavaScriptAction result = new JavaScriptAction(getCode());
    	return result;
    }
    

    /**
     * Converts a PdfDocument2 JavaScriptAction and the actions chained to it
     * into entries of a PdfActionList.
     */
    @AtalaInternal
    public static void fromMLPdfJavaScriptAction(PdfDocument2 doc, JavaScriptAction action, PdfActionList actions) {
    	// A null action adds nothing, and no chained actions are read.
    	if (action == null) {
    		return;
    	}
    	
    	// An action with neither inline nor stream script still becomes an action with empty code,
    	// so the setter's null check never fires on this path.
    	String code = readScript(action);
    	if (code == null) {
    		code = "";
    	}
    	actions.add(new PdfJavaScriptAction(code));

    	// convert the actions chained after this one
    	if (action.getNext() != null) {

    		for (Object o : action.getNext()) {
    			if (o instanceof Action) {
    				PdfAction.FromMLPdfAction(doc, (Action)o, actions);
    			}
    		}
    	}
    }
    
    
    private static String readScript(JavaScriptAction action) {
    	// Inline script wins over a stream when both are present.
    	if (action.getJS() != null) {
    		return action.getJS();
    	}

    	if (action.getJSStream() != null) {
    		try {
    			// A read failure becomes a PdfException carrying only the IO message; the cause is
    			// not attached.
    			return action.getJSStream().readToEnd();
    		}
    		catch (IOException ex) {
    			throw new PdfException(strings[0] + ex.getMessage());
    		}
    	}
       
		return null;
    }

    private static final String[] strings;

    static {
    	// Index 0 prefixes stream read failures and index 1 is the message for null code.
    	strings = new String[] { decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string; the first character is processed
    // before the length is checked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 9;
                break;
            case 1:
                mask = 18;
                break;
            case 2:
                mask = 21;
                break;
            case 3:
                mask = 91;
                break;
            default:
                mask = 20;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
