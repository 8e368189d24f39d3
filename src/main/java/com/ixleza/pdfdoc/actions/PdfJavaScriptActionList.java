package com.ixleza.pdfdoc.actions;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;

/**
 * List of PdfJavaScriptAction objects<br>
 *<br>
 * See PdfJavaScriptAction
 */
public class PdfJavaScriptActionList extends ArrayList<PdfJavaScriptAction> {
    private static final long serialVersionUID = 1L;

    /**
     * Create a new empty list of JavaScript actions.
     */
    public PdfJavaScriptActionList() {
    }
    
    /**
     * Convert matching actions from a PdfActionList to a PdfJavaScriptActionList
     * @param actions the list of actions to convert if it is a JavaScript action
     */
    @AtalaInternal
    public PdfJavaScriptActionList(PdfActionList actions) {

        // Only the PdfJavaScriptAction entries are kept, in their original order; any other action
        // type is dropped without error.
        for (PdfAction action : actions) {
            PdfJavaScriptAction javascriptAction = ObjectCasts.as(action, PdfJavaScriptAction.class);
            if (javascriptAction != null) {
                add(javascriptAction);
            }
        }
    }
    
    /**
     * Convert to a PdfActionList consisting only of the JavaScript actions contained in this list.
     * @return a PdfActionList copy of this list's contents
     */
    @AtalaInternal
    public PdfActionList toActionList() {
        // The new list holds the same action objects, not copies, so changing an action through
        // either list changes it in both.
        PdfActionList al = new PdfActionList();
        for (PdfJavaScriptAction jsa : this) {
            al.add(jsa);
        }
        return al;
    }
    

    /**
     * Create a chain of PdfDocument2 JavaScript actions that represents this 
     * object
     * @param doc the document
     * @param writer the document writer
     * @return the first JavaScript action with the others in its Next list, or null if this list is empty
     */
    @AtalaInternal
    public JavaScriptAction toJSActionList(PdfDocument3 doc, PdfDocumentWriter writer) {
    		// The first action becomes the head and every later one goes directly into the head's
    		// Next list, so the chain is one level deep. For example, actions A, B, C give A with
    		// Next [B, C].
    		JavaScriptAction jsa = null;
    		
    		
    		for (PdfJavaScriptAction js: this) {
    			JavaScriptAction next = ObjectCasts.as(js.toMLPdfAction(doc, writer), JavaScriptAction.class);
    			
    			if (jsa == null) {
    				jsa = next;
    			}
    			else {
    				// The Next list is created only when a second action arrives, so a single
    				// action has no Next entry.
    				if (jsa.getNext() == null) {
    					jsa.setNext(new PdfObjectList());
    				}
    				
    				jsa.getNext().add(next);
    			}
    		}
    		
    		return jsa;
    }

}
