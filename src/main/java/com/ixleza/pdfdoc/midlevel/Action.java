package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An action performed through interactive forms.
 */

@AtalaInternal
public class Action extends PdfDictionary2 {

	/**
	 * Guards against re-entry. If an action is reached again through a Next chain that loops back,
	 * the inner call returns at once instead of recursing without end.
	 */
	private boolean performing;
	ActionType subtype;
	private PdfObjectList next;
	/**
	 * Entries 3 and 5 share one encoded text, so reading and writing handle the same key.
	 */
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode("1\002\177\000"), decode(""), decode("1\002\177\000") };

	// XOR-decodes an entry of the string table with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Same scheme as the other tables, but with its own five keys. For example, index 6
			// uses the key for 6 % 5 = 1, which is 103.
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * Gets the type of the dictionary 
     * @return the type of the dictionary 
     */
    @ParamSpec(flags = 8)
    public final DictionaryType getType() {
        return DictionaryType.ACTION;
    }
      
    /**
     * Gets the action type
     * @return the action type
     */
    @ParamSpec(flags = 12)
    public final ActionType getS() {        
        return subtype;
    }

    /**
     * Sets the action type
     * @param subtype the action type
     */
    public final void setS(final ActionType subtype) {
        this.subtype = subtype;
    }
 
    /**
     * Gets a sequence of follow-up actions.
     * @return a sequence of follow-up actions.
     */
    @ParamSpec(flags = 6, version = 1.2)
    public final PdfObjectList getNext() 
    { 
        return next; 
    }
    
    /**
     * Sets a sequence of follow-up actions.
     * @param next a sequence of follow-up actions.
     */
    public final void setNext(PdfObjectList next) {
        this.next = next; 
    }

    // Performs this action and then every action in Next.
    public final void performAction(PdfDocument2 doc)
    {
        // A repeated call made while this action is still running does nothing.
        if (this.performing)
            return;
        this.performing = true;
        try {
            this.llPerformAction(doc);
            if (this.getNext() != null) {
                for (Object e : this.getNext()) {
                    // Entries of Next that are not Action objects are skipped.
                    if (e instanceof Action)
                        ((Action) e).performAction(doc); } }}
        finally {
            // Reset in finally, so an exception thrown by an action does not leave this one
            // permanently blocked.
            this.performing = false; }}

    // Hook for subclasses that carry out the action itself.
    protected void llPerformAction(PdfDocument2 doc)
    {
    }

    @Override
	protected void initializeProperty(PdfDocument2 doc, String key,
			PropertyDescriptor pd, ParamDescriptor pdv, PdfObject val,
			boolean inh, PdfDictionary dict, XrefEntry xrefEntry) { 
        // A dereferenced value that is neither an array nor a single dictionary throws
        // PdfException with its type. A dictionary becomes an array of one, and every element must
        // read as an Action.
        if(key.equals(STRINGS[3])) { 
            PdfObject next = doc.dereferenceFileObjectIfNeeded(val, new AtomicReference<XrefEntry>(xrefEntry));
            // a single action dictionary is treated as an array holding that one action
            if(next.getType() == ObjectType.DICTIONARY) { 
                next = new ObjectArray(new PdfObject[] { next }); }
            if(!(next instanceof ObjectArray)) {
                throw new PdfException(STRINGS[4] + next.getType().toString()); }
            ObjectArray array = (ObjectArray) next;
            PdfObjectList actions = new PdfObjectList();
            for(int ii = 0; ii < array.length(); ii++) { 
                PdfObject it = array.get(ii);
                actions.add(this.readAction(doc, xrefEntry, it)); }
            this.setNext(actions); }
        else { 
            super.initializeProperty(doc, key, pd, pdv, val, inh, dict, xrefEntry); } }

    // Reads one action from an action dictionary or a reference to one.
    private Action readAction(PdfDocument2 doc, XrefEntry entry, PdfObject value) { 
        AtomicReference<XrefEntry> atomicEntry = new AtomicReference<XrefEntry>(entry);
        PdfObject realized = doc.dereferenceFileObjectIfNeeded(value, atomicEntry);
        try {
            if(realized.getType() != ObjectType.DICTIONARY) { 
                throw new PdfException(STRINGS[1] + realized.getType().toString()); }}
        catch(PdfException e) { 
        	throw e; }
        // Uses the entry left in atomicEntry by the dereference, which may differ from the entry
        // passed in.
        PdfDictionary2 dict = PdfDictionary2.fromFilePdfDict(doc, (PdfDictionary)realized, Action.class, atomicEntry.get());
        try {
        if(!(dict instanceof Action)) { 	
            throw new PdfException(STRINGS[2] + (dict == null ? STRINGS[0] : dict.getClass().getName())); }}
        catch(PdfException e) { 
        	throw e;}
        return (Action)dict; 
    }

	@Override
	protected boolean writeCustomProperty(String key, Object value,
			ParamDescriptor pdv,
			HashMap<String, RestrictionSet> inheritables, XrefEntry docProps,
			PdfDocumentWriter doc) throws IOException {
        if(key.equals(STRINGS[5])) { 
            // A null or empty Next is left out entirely. Otherwise it is written as an array of
            // references.
            if(this.getNext() != null && this.getNext().size() != 0) { 
                PdfSerializer.writeName(key, docProps, doc);
                PdfSerializer.writeArrayOfReferences(this.getNext(), docProps, doc); 
                return true; } 
            else 
                return false; }
        return super.writeCustomProperty(key, value, pdv, inheritables, docProps, doc); 
    }
}
