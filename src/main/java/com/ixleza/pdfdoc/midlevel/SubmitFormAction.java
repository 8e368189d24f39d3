/*
 * Submit-form action with a file-specification target, a flag set and a fields list; when the
 * fields key is written, an empty or null list is skipped and non-string entries get writer
 * references before the list goes through the base property writer.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.net.URI;
import java.util.EnumSet;
import java.util.HashMap;

@AtalaInternal
public class SubmitFormAction extends Action {
	
	private static final String[] strings = new String[] {
		decode("/\026S"),
		decode("<-z:m\011")
	};
	
	// Reverses the XOR masking applied to the string constants.
	private static String decode(String encoded) {
		// Each character is XORed with the mask entry at its index modulo five, so applying the
		// same step again gives back the input.
		int[] mask = {122, 68, 31, 86, 9};
		char[] chars = encoded.toCharArray();
		for (int ix = 0; ix < chars.length; ++ix)
			chars[ix] = (char) (chars[ix] ^ mask[ix % 5]);
		return new String(chars).intern();
	}
	
	public SubmitFormAction() {
		setS(ActionType.SUBMIT_FORM);
	}
	
	public SubmitFormAction(URI uri) {
		this();
		// Builds a new file specification whose F entry is the normalized URI text.
		this.setF(new PdfFileSpecification());
		this.getF().setFS(strings[0]);
		this.getF().setF(uri.normalize().toString());
	}
	
	private PdfFileSpecification fileSpec;
	
	@ParamSpec
	public final PdfFileSpecification getF() {
		return this.fileSpec;
	}
	
	public final void setF(PdfFileSpecification fileSpec) {
		this.fileSpec = fileSpec;
	}
	
	private EnumSet<SubmitFlag> flags = EnumSet.noneOf(SubmitFlag.class);
	
	@ParamSpec(elementClass = SubmitFlag.class, flags = 544)
	public EnumSet<SubmitFlag> getFlags() {
		return this.flags;
	}
	
	public final void setFlags(EnumSet<SubmitFlag> flags) {
		// Stores a copy, so later changes to the caller's set do not reach this action.
		this.flags = EnumSet.copyOf(flags);
	}
	
	public static final EnumSet<SubmitFlag> defaultFlags() {
		// A new empty set on each call, so callers may modify it freely.
		return EnumSet.noneOf(SubmitFlag.class);
	}
	
	private PdfObjectList fields = new PdfObjectList();
	
	@ParamSpec(flags = 2)
	public final PdfObjectList getFields() {
		return this.fields;
	}
	
	public final void setFields(PdfObjectList fields) {
		this.fields = fields;
	}
	
	@Override
	protected boolean writeCustomProperty(String keyName,
			Object value,
			ParamDescriptor paramDescriptor,
			HashMap<String, RestrictionSet> levels,
			XrefEntry entry,
			PdfDocumentWriter writer) throws IOException {
		if (keyName.equals(strings[1])) {
			// A null or empty list returns false before anything is written.
			if (this.getFields() == null || this.getFields().size() == 0)
				return false;
			for (Object obj : this.getFields()) {
				// Non-string entries are given references first; strings are left to be written
				// inline.
				if(!(obj instanceof String))
					writer.getReference(obj);
			}
			ParamDescriptor fieldsDescriptor = new ParamDescriptor(paramDescriptor);
			// Clears flag 2, the flag set on getFields, on a copy so the caller's descriptor stays
			// unchanged, then writes through writeProperty.
			fieldsDescriptor.setFlags(fieldsDescriptor.getFlags() & ~2);
			return super.writeProperty(keyName, value, fieldsDescriptor, levels, entry, writer);
		}
		return super.writeCustomProperty(keyName, value, paramDescriptor, levels, entry, writer);
	}
}
