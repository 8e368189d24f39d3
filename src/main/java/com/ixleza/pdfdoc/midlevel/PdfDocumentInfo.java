/*
 * Holds document information values and writes them through the inherited dictionary
 * serialization. Encryption is paused while writing when the writer encrypts but metadata is not
 * to be encrypted. Values come from setters, from PdfDocumentMetadata through
 * fromPdfDocumentMetadata, or from merging another instance, where only non-null strings and a
 * non-NONE trap setting override. Both dates pass through PdfDocumentMetadata.toSecondsPrecision
 * when set.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfDocumentMetadata;
import com.ixleza.pdfdoc.PdfTrapSetting;
import com.ixleza.products.AtalaInternal;

import org.joda.time.DateTime;

@AtalaInternal
public class PdfDocumentInfo extends PdfDictionary2
{
	private String title = null;
	private String author = null;
	private String subject = null;
	private String keywords = null;
	private String creator = null;
	private String producer = null;
	/**
	 * Both dates start at getMinimumDate() rather than null, while the string fields start null.
	 */
	private DateTime creationDate = getMinimumDate();
	private DateTime modDate = getMinimumDate();
	private TrapSettingValue trapped = TrapSettingValue.NONE;
	private String atalaInfo;

	@Override public void toStream(XrefEntry xr, PdfDocumentWriter writer)
   {
   	// Records whether this call suspended encryption, so resumeEncryption runs only in that case.
   	boolean encStarted = false; 

      try {
           	if (writer.isEncrypting())
           	{
	   	    	EncryptionDictionary encDict = (EncryptionDictionary) writer.getEncryption();
	    		// The dictionary is written unencrypted when there is no encryption dictionary or
	    		// when it reports that metadata is not encrypted.
	    		if (encDict == null || !encDict.getEncryptMetadata())
	    		{
	    			writer.suspendEncryption();
	    			encStarted = true; 
	    		}
           	}
           	super.toStream(xr,writer);
            if (encStarted)
            	writer.resumeEncryption();
       }
       catch (IllegalArgumentException iae)
       {
    	   throw iae;
       }

}
	
	@ParamSpec(flags = 4, version = 1.1)
	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}
	
	/**
	 * A static default for the title; the field itself still starts null, so construction does not
	 * apply this value.
	 */
	public static String defaultTitle() {
		return ""; 
	}
	
	@ParamSpec(flags = 4)
	public final String getAuthor() {
		return this.author;
	}

	public final void setAuthor(final String author) {
		this.author = author;
	}

	public static String defaultAuthor() {
		return ""; 
	}
	
	@ParamSpec(flags = 4, version = 1.1)
	public final String getSubject() {
		return this.subject;
	}

	public final void setSubject(final String subject) {
		this.subject = subject;
	}

	public static String defaultSubject() {
		return ""; 
	}

	@ParamSpec(flags = 4, version = 1.1)
	public final String getKeywords() {
		return this.keywords;
	}

	public final void setKeywords(final String keywords) {
		this.keywords = keywords;
	}

	public static String defaultKeywords() {
		return ""; 
	}

	@ParamSpec(flags = 4)
	public final String getCreator() {
		return this.creator;
	}

	public final void setCreator(final String creator) {
		this.creator = creator;
	}

	public static String defaultCreator() {
		return ""; 
	}
	
	@ParamSpec(flags = 4)
	public final String getProducer() {
		return this.producer;
	}

	public final void setProducer(final String producer) {
		this.producer = producer;
	}

	public static String defaultProducer() {
		return ""; 
	}
	
	@ParamSpec(flags = 4)
	public final DateTime getCreationDate() {
		return this.creationDate;
	}

	public final void setCreationDate(final DateTime creationDate) {
		// The stored value is the result of toSecondsPrecision, not the argument itself;
		// setModDate does the same.
		this.creationDate = PdfDocumentMetadata.toSecondsPrecision(creationDate);
	}

	@ParamSpec(flags = 4, version = 1.1)
	public final DateTime getModDate() {
		return this.modDate;
	}

	public final void setModDate(final DateTime modDate) {
		this.modDate = PdfDocumentMetadata.toSecondsPrecision(modDate);
	}

	@ParamSpec(flags = 28, version = 1.3)
	public final TrapSettingValue getTrapped() {
		return this.trapped;
	}

	public final void setTrapped(final TrapSettingValue trapped) {
		this.trapped = trapped;
	}

	@ParamSpec(flags = 4)
    public final String getAtalaInfoV1() {
        return this.atalaInfo;
    }

    public final void setAtalaInfoV1(final String atalaInfo) {
        this.atalaInfo = atalaInfo;
    }
	
	/**
	 * Copies each standard field and every custom field; custom values go into the inherited
	 * extra-entries map. The AtalaInfoV1 value is left unset.
	 */
	public static PdfDocumentInfo fromPdfDocumentMetadata(PdfDocumentMetadata metadata) {
        final PdfDocumentInfo pdfDocumentInfo = new PdfDocumentInfo();
        pdfDocumentInfo.setTitle(metadata.getTitle());
        pdfDocumentInfo.setSubject(metadata.getSubject());
        pdfDocumentInfo.setAuthor(metadata.getAuthor());
        pdfDocumentInfo.setKeywords(metadata.getKeywords());
        pdfDocumentInfo.setCreator(metadata.getCreator());
        pdfDocumentInfo.setProducer(metadata.getProducer());
        pdfDocumentInfo.setTrapped(toTrapSetting(metadata.getDocumentTrapping()));
        pdfDocumentInfo.setCreationDate(metadata.getCreationDate());
        pdfDocumentInfo.setModDate(metadata.getModificationDate());
                
        // Each value is looked up by its key, and an extra entry that already has that key is
        // replaced.
        for (final String key : metadata.getCustomFields().keySet()) {
        	final String value = metadata.getCustomFields().get(key);
            pdfDocumentInfo.getExtraEntries().put(key, value);
        }
        return pdfDocumentInfo;
    }
	
	/**
	 * A null setting maps to NONE, and each of the four named constants maps to the
	 * TrapSettingValue of the same name; any other constant throws IllegalArgumentException.
	 */
	public static TrapSettingValue toTrapSetting(final PdfTrapSetting trapSetting) {
        if (trapSetting == null) {
            return TrapSettingValue.NONE;
        }
        switch (trapSetting) {
            case FALSE: {
                return TrapSettingValue.FALSE;
            }
            case TRUE: {
                return TrapSettingValue.TRUE;
            }
            case NONE :{
            	return TrapSettingValue.NONE;
            }
            case UNKNOWN: {
            	return TrapSettingValue.UNKNOWN;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
	
	/**
	 * Overlays info onto this object. For example, merging an info that has only a title changes
	 * the title and modDate and leaves the other strings as they were. CreationDate and
	 * AtalaInfoV1 are never taken from info. Extra entries from info replace entries here with the
	 * same key, and entries here with other keys remain.
	 */
	public void merge(final PdfDocumentInfo info) {
        if (info.getTitle() != null) {
            this.setTitle(info.getTitle());
        }
        if (info.getSubject() != null) {
            this.setSubject(info.getSubject());
        }
        if (info.getAuthor() != null) {
            this.setAuthor(info.getAuthor());
        }
        if (info.getKeywords() != null) {
            this.setKeywords(info.getKeywords());
        }
        if (info.getCreator() != null) {
            this.setCreator(info.getCreator());
        }
        if (info.getProducer() != null) {
            this.setProducer(info.getProducer());
        }
        // Unlike the strings, modDate is copied without any check, so an info that still holds the
        // minimum date overwrites a date set here.
        this.setModDate(info.getModDate());
        if (info.getTrapped() != TrapSettingValue.NONE) {
            this.setTrapped(info.getTrapped());
        }
        for (final String key : info.getExtraEntries().keySet()) {
            final Object value = info.getExtraEntries().get(key);
            this.getExtraEntries().put(key, value);
        }
    }
}
