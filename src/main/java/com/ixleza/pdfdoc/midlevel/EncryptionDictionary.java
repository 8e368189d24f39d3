/*
 * Reads and writes an encryption dictionary: the R value, the O and U byte strings, a permission
 * set, a metadata flag and a key. On reading, initializePropertyFromRealizedObject turns O and U
 * from a string, byte array or PdfString into raw bytes. On writing, writeCustomProperty emits
 * each of them as a name followed by a PdfString. Every other property goes to the Encryption
 * superclass. Static helpers map permissions both ways between EncryptionPermission and
 * PdfAccessPermissions, dropping values that have no counterpart.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.pdfdoc.PdfAccessPermissions;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * Internal only. This is used in reading and writing an Encryption dictionary
 */
@AtalaInternal
public class EncryptionDictionary extends Encryption {
	private int r;
	private byte[] o;
	private byte[] u;
	/**
	 * key has no ParamSpec getter, unlike r, o, u, p and encryptMetadata. It is only reachable
	 * through getKey and setKey.
	 */
	private byte[] key;
	private EnumSet<EncryptionPermission> p;
	/**
	 * Starts as true, matching defaultEncryptMetadata.
	 */
	private boolean encryptMetadata = true;
	
    /**
     * A String goes through PdfSerializer.toByteArray, a byte array is returned as the same
     * reference, and a PdfString yields its data. Any other type, and null, gives null.
     */
    private byte[] toBytes(Object o) {
    	byte[] bytes = null;
    	if(o instanceof String) {
    		bytes = PdfSerializer.toByteArray((String)o);
    	} else if(o instanceof byte[]) {
    		bytes = (byte[])o;
    	} else if(o instanceof PdfString) {
    		bytes = ((PdfString)o).getData();
    	}
    	return bytes;
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(
            PdfDocument2 realizedDoc, String propertyName,
            PropertyDescriptor pi, ParamDescriptor paramDesc,
            Object realizedObject) {
    	// O and U are treated alike. A null realized object counts as handled and leaves the field
    	// unchanged. A value toBytes cannot convert returns false, reporting that the property was
    	// not set.
    	if(propertyName.equals("O")) {
    		if(realizedObject == null)
    			return true;
    		
            byte[] data = toBytes(realizedObject);
            if(data != null) {
            	setO(data);
            	return true;
            }
            return false;
    	} else if(propertyName.equals("U")) {
    		if(realizedObject == null)
    			return true;
    		
            byte[] data = toBytes(realizedObject);
            if(data != null) {
            	setU(data);
            	return true;
            }
            return false;
    	}
        return super.initializePropertyFromRealizedObject(realizedDoc,
                propertyName, pi, paramDesc, realizedObject);
    }

    @Override
    protected boolean writeCustomProperty(String propertyName,
                                          Object pdfObject,
                                          ParamDescriptor pd,
                                          HashMap<String, RestrictionSet> restrictions,
                                          XrefEntry xref,
                                          PdfDocumentWriter writer)
            throws IOException{
        // pdfObject is cast straight to byte[], so the value handed in for O or U must be a byte
        // array. Any other type throws ClassCastException. Returning true tells the caller the
        // name and value are already written.
        if(propertyName.equals("O") || propertyName.equals("U")) {
        	PdfSerializer.writeName(propertyName, xref, writer);
        	PdfString ps = new PdfString();
        	ps.setData((byte[])pdfObject);
        	PdfSerializer.writeObject(ps, xref, writer, pd);
            return true;
        }
        return super.writeCustomProperty(propertyName, pdfObject, pd, restrictions, xref, writer);
    }

    @ParamSpec
	public final int getR() {
		return r;
	}

	public final void setR(int r) {
		this.r = r;
	}

    @ParamSpec(flags = 2)    
	public final byte[] getO() {
		return o;
	}

	public final void setO(byte[] o) {
		this.o = o;
	}

    @ParamSpec(flags = 2)    
	public final byte[] getU() {
		return u;
	}

	public final void setU(byte[] u) {
		this.u = u;
	}

	@ParamSpec(flags = 512, elementClass = EncryptionPermission.class)
	public final EnumSet<EncryptionPermission> getP() {
		return p;
	}

	/**
	 * EnumSet.copyOf stores a separate set, so later changes to the caller's set do not reach this
	 * object. A null argument throws NullPointerException. getP, by contrast, returns the stored
	 * set itself.
	 */
	public final void setP(EnumSet<EncryptionPermission> perms) {
		p = EnumSet.copyOf(perms);
	}

	@ParamSpec(version = 1.5f, flags = 4)
	public final boolean getEncryptMetadata() {
		return encryptMetadata;
	}

	public final void setEncryptMetadata(boolean value) {
		encryptMetadata = value;
	}

	public static boolean defaultEncryptMetadata() {
		return true;
	}
	
	public final byte[] getKey() {
		return key;
	}
	
	public final void setKey(byte[] value) {
		key = value;
	}

	/**
	 * NONE is skipped, as is any value the mapper returns null for. For example, {NONE, PRINT,
	 * MODIFY} becomes {PRINT, MODIFY}. An empty input gives an empty set.
	 */
	public static EnumSet<PdfAccessPermissions> toPdfAccessPermissions(EnumSet<EncryptionPermission> perms) {
		EnumSet<PdfAccessPermissions> accPerms = EnumSet.noneOf(PdfAccessPermissions.class);
		for(EncryptionPermission encPerm : perms) {
			if(encPerm == EncryptionPermission.NONE)
				continue;
			
			PdfAccessPermissions p = toPdfAccessPermission(encPerm);
			if(p != null)
				accPerms.add(p);
		}
		return accPerms;
	}

	/**
	 * Maps the eight listed constants one to one by name. Any other constant falls through to
	 * null.
	 */
	private static PdfAccessPermissions toPdfAccessPermission(EncryptionPermission encPerm) {
		switch(encPerm) {
		case ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS:
			return PdfAccessPermissions.ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS;
		case ASSEMBLE_DOCUMENT:
			return PdfAccessPermissions.ASSEMBLE_DOCUMENT;
		case COPY_TEXT_AND_GRAPHICS:
			return PdfAccessPermissions.COPY_TEXT_AND_GRAPHICS;
		case FILL_FIELDS:
			return PdfAccessPermissions.FILL_FIELDS;
		case MODIFY:
			return PdfAccessPermissions.MODIFY;
		case MODIFY_ANNOTATIONS_OR_FIELDS:
			return PdfAccessPermissions.MODIFY_ANNOTATIONS_OR_FIELDS;
		case PRINT:
			return PdfAccessPermissions.PRINT;
		case PRINT_HIGH_QUALITY:
			return PdfAccessPermissions.PRINT_HIGH_QUALITY;
		}
		return null;
	}

	/**
	 * The reverse of toPdfAccessPermissions. It never adds NONE, so a round trip from {NONE,
	 * PRINT} comes back as {PRINT}.
	 */
	public static EnumSet<EncryptionPermission> toMLAccessPermissions(EnumSet<PdfAccessPermissions> accPerms) {
		EnumSet<EncryptionPermission> perms = EnumSet.noneOf(EncryptionPermission.class);
		for(PdfAccessPermissions accPerm : accPerms) {
			EncryptionPermission p = toMlAccessPermission(accPerm);
			if(p != null)
				perms.add(p);
		}
		return perms;
	}
	
	private static EncryptionPermission toMlAccessPermission(
			PdfAccessPermissions accPerm) {
		switch(accPerm) {
		case ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS:
			return EncryptionPermission.ACCESSIBILITY_EXTRACT_TEXT_AND_GRAPHICS;
		case ASSEMBLE_DOCUMENT:
			return EncryptionPermission.ASSEMBLE_DOCUMENT;
		case COPY_TEXT_AND_GRAPHICS:
			return EncryptionPermission.COPY_TEXT_AND_GRAPHICS;
		case FILL_FIELDS:
			return EncryptionPermission.FILL_FIELDS;
		case MODIFY:
			return EncryptionPermission.MODIFY;
		case MODIFY_ANNOTATIONS_OR_FIELDS:
			return EncryptionPermission.MODIFY_ANNOTATIONS_OR_FIELDS;
		case PRINT:
			return EncryptionPermission.PRINT;
		case PRINT_HIGH_QUALITY:
			return EncryptionPermission.PRINT_HIGH_QUALITY;
		}
		return null;
	}
}
