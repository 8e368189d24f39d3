package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfCharacters;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocumentInfo;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfTrailer;
import com.ixleza.pdfdoc.midlevel.TrapSettingValue;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.joda.time.DateTime;

/**
 * Holds general metadata of document.
 */

public class PdfDocumentMetadata {
    /**
     * Gets document's title string.
     */
    public final String getTitle() {
        return m_title;
    }
    
    /**
     * Sets document's title string.
     */
    public final void setTitle(String value) { 
        m_title = value;
    }
    private String m_title = null;
    
    /**
     * Gets document's subject string.
     */
    public final String getSubject() {
        return m_subject;
    }
    
    /**
     * Sets document's subject string.
     */
    public final void setSubject(String value) {
        m_subject = value;
    }
    private String m_subject = null;
    
    /**
     * Gets document's author string.
     */
    public final String getAuthor() {
        return m_author;
    }
    
    /**
     * Sets document's author string.
     */
    public final void setAuthor(String value) {
        m_author = value;
    }
    private String m_author = null;
    
    /**
     * Gets document's keywords string.
     */
    public final String getKeywords() {
        return m_keywords;
    }
    
    /**
     * Sets document's keywords string.
     */
    public final void setKeywords(String value) {
        m_keywords = value;
    }
    private String m_keywords = null;
    
    /**
     * Gets document's creator string.
     */
    public final String getCreator() {
        return m_creator;
    }
    
    /**
     * Sets document's creator string.
     */
    public final void setCreator(String value) {
        m_creator = value;
    }
    private String m_creator = null;

    /**
     * Gets document's producer string.
     */
    public final String getProducer() {
        return m_producer;
    }
    
    /**
     * Sets document's producer string.
     */
    public final void setProducer(String value) {
        m_producer = value;
    }
    private String m_producer = null;
    
    /**
     * Converts DateTime to second precision.
     * @param date DateTime, input.
     * @return DateTime, converted to second precision.
     */
    public static DateTime toSecondsPrecision(DateTime date) {
        // A null date passes through as null.
        if(date == null)
            return null;
        
        // The same fields are rebuilt in the same zone, dropping the milliseconds: 12:30:45.678
        // becomes 12:30:45.000.
        return new DateTime(
            date.getYear(),
            date.getMonthOfYear(),
            date.getDayOfMonth(),
            date.getHourOfDay(),
            date.getMinuteOfHour(),
            date.getSecondOfMinute(),
            date.getZone());
    }
    
    /**
     * Gets document's creation date.
     */
    public final DateTime getCreationDate() {
        return m_creationDate;
    }
    
    /**
     * Sets document's creation date. 
     * Note, that second fractions will be stripped, 
     * and general precision will be one second. 
     */
    public final void setCreationDate(DateTime value) {
        // Because the setter truncates, the getter never returns a fraction of a second.
        m_creationDate = toSecondsPrecision(value);
    }
    private DateTime m_creationDate;
    
    /**
     * Gets document's modification date.
     */
    public final DateTime getModificationDate() {
        return m_modificationDate;
    }
    
    /**
     * Sets document's modification date. 
     * Note, that second fractions will be stripped, 
     * and general precision will be one second. 
     */
    public final void setModificationDate(DateTime value) {
        m_modificationDate = toSecondsPrecision(value);
    }
    private DateTime m_modificationDate;
    
    /**
     * Gets a value indicating whether the document has been modified to include trapping information.
     */
    public final PdfTrapSetting getDocumentTrapping() {
        return m_documentTrapping;
    }
    
    /**
     * Sets a value indicating whether the document has been modified to include trapping information.
     */
    public final void setDocumentTrapping(PdfTrapSetting value) {
        m_documentTrapping = value;
    }
    private PdfTrapSetting m_documentTrapping;
    
    private HashMap<String, String> m_customFields = new HashMap<String, String>();

    /**
     * Gets dictionary of custom metadata entries.
     */
    public HashMap<String, String> getCustomFields() {
        // The map returned is the live one. Entries put into it directly skip the null checks of
        // addCustomField.
        return m_customFields;
    }
    
    /**
     * Adds custom metadata entry.
     * @param key key string.
     * @param value value string.
     */
    public final void addCustomField(String key, String value) {
        // Null keys and null values are refused. A key already present has its value replaced.
        if(key == null)
            throw new IllegalArgumentException(m_errorMessages[1]);
        if(value == null)
            throw new IllegalArgumentException(m_errorMessages[0]);
        m_customFields.put(key, value);
    }
    
    /**
     * Gets field value by key from m_customFields.
     * @param key string, field to find.
     * @return string field value if field was found, null otherwise.
     */
    public String getCustomField(String key) {
        if(key == null)
            throw new IllegalArgumentException(m_errorMessages[8]);
        
        return m_customFields.get(key);
    }
    
    /**
     * Removes field from m_customFields collection.
     * @param key string, field to remove.
     */
    public void removeCustomField(String key) {
        if(key == null)
            throw new IllegalArgumentException(m_errorMessages[6]);
        // Removing a key that is not present throws, where a plain Map.remove would do nothing.
        if(!m_customFields.containsKey(key))
            throw new IllegalArgumentException(m_errorMessages[5]+key+m_errorMessages[4]);
        
        m_customFields.remove(key);
    }
    
    /**
     * Updates value in m_customFields collection.
     * @param key string, field
     * @param value string, new value to set.
     */
    public void updateCustomField(String key, String value) {
        // Like addCustomField, this adds the key if it is absent; only the error messages differ.
        if(key == null)
            throw new IllegalArgumentException(m_errorMessages[2]);
        if(value == null)
            throw new IllegalArgumentException(m_errorMessages[3]);
        
        m_customFields.put(key, value);
    }
    
    //	Methods
    /**
     * Creates empty PdfDocumentMetadata object. 
     * Creation and modification date set to now. 
     * Every metadata variable is null, except 
     * Producer, which gets a preset value, 
     * and DocumentTrapping which is set to PdfTrapSetting.NONE.
     */
    public PdfDocumentMetadata() {
        // Everything starts from clear(), so the dates are the moment of construction, truncated
        // to whole seconds.
        clear();
    }
    
    /**
     * Creates filled PdfDocumentMetadata object. 
     * @param title String, document's title string.
     * @param author String, document's author string.
     * @param subject String, document's subject string.
     * @param keywords String, document's keywords string.
     * @param creator String, document's creator application name.
     * @param producer String, document's producer application name.
     * @param creationDate DateTime, document's creation date.
     * @param modificationDate DateTime, document's modification date.
     */
    public PdfDocumentMetadata(
        String title, 
        String author, 
        String subject, 
        String keywords, 
        String creator, 
        String producer, 
        DateTime creationDate,
        DateTime modificationDate) {
        // This constructor does not call clear(): trapping stays null, the producer is exactly the
        // one given, and null dates stay null.
        setTitle(title);
        setAuthor(author);
        setSubject(subject);
        setKeywords(keywords);
        setCreator(creator);
        setProducer(producer);
        setCreationDate(creationDate);
        setModificationDate(modificationDate);
    }
    
    /**
     * Clears metadata object.
     * All metadata variables are null, except Producer, 
     * which gets a preset value, 
     * and DocumentTrapping which is set to PdfTrapSetting.NONE.
     */
    public void clear() {
        m_title = null;
        m_subject = null;
        m_author = null;
        m_keywords = null;
        m_creator = null;
        // The preset producer is entry 7 of the message table, not an error message.
        m_producer = m_errorMessages[7];
        // Both dates are one instant, read once, so they are equal after a clear. Sharing the
        // DateTime is fine because it is immutable.
        m_modificationDate = m_creationDate = toSecondsPrecision(DateTime.now());
        m_documentTrapping = PdfTrapSetting.NONE;
        m_customFields.clear();
    } 
    
    /**
     * Each entry is decoded once, when the class loads. The callers use fixed indices, so the
     * order of the entries must not change.
     */
    private static final String[] m_errorMessages = {
        /*[0]*/ decodeMessage(""),
        /*[1]*/ decodeMessage(""),
        /*[2]*/ decodeMessage(""),
        /*[3]*/ decodeMessage(""),
        /*[4]*/ decodeMessage(""),
        /*[5]*/ decodeMessage(""),
        /*[6]*/ decodeMessage(""),
        /*[7]*/ decodeMessage(""),
        /*[8]*/ decodeMessage(""),
        /*[9]*/ decodeMessage(""),
        /*[10]*/ decodeMessage(""),
        /*[11]*/ decodeMessage(""),
        /*[12]*/ decodeMessage(""),
        /*[13]*/ decodeMessage(""),
    };
    
    /**
     * Restores a stored message string by XOR with a five-value key.
     */
    private static String decodeMessage(String text) {
        // Each character is XORed with a mask picked by its index modulo 5, so index 7 uses 70 and
        // index 8 uses 127. XOR with the same mask undoes itself.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the one shared instance of the resulting text.
        return new String(chars).intern();
    }
    
    /**
     * Reads metadata from input stream and creates a 
     * PdfDocumentMetadata object from them. 
     * @param metadataStream Input stream to read 
     * metadata from. Stream must contain valid PDF.
     * @param userPassword Password to open encrypted 
     * document, or null. 
     * @return PdfDocumentMetadata object.
     * @throws IOException
     */
    public static PdfDocumentMetadata fromStream(ImageInputStream metadataStream, String userPassword) throws IOException {
        if(metadataStream == null)
            throw new IllegalArgumentException(m_errorMessages[11]);
        
        // A stream that is not PDF is refused with IllegalArgumentException. A PDF without a
        // trailer gives PdfException further on.
        if(!new PdfCharacters(metadataStream).isPdf())
            throw new IllegalArgumentException(m_errorMessages[10]);
        PdfTrailer trailer = new PdfDocument2(metadataStream, userPassword).getTrailer();
        
        if(trailer == null)
            throw new PdfException(m_errorMessages[12]);
        
        PdfDocumentInfo documentInfo = trailer.getInfo();
        
        // A file with no Info dictionary yields the defaults with the producer cleared, so the
        // preset producer is not reported as the file's. The dates are still the time of reading.
        if(documentInfo == null) {
            PdfDocumentMetadata metadata = new PdfDocumentMetadata();
            metadata.setProducer(null);
            return metadata;
        }
        else
            return PdfDocumentMetadata.fromPdfDocumentInformation(documentInfo);
    }
    
    /**
     * Reads metadata from input stream and creates a 
     * PdfDocumentMetadata object from them. 
     * @param metadataStream Input stream to read 
     * metadata from. Stream must contain valid PDF.
     * @return PdfDocumentMetadata object.
     * @throws IOException
     */
    public static PdfDocumentMetadata fromStream(ImageInputStream metadataStream) throws IOException {
        return fromStream(metadataStream, null);
    }
    
    /**
     * Creates PdfDocumentMetadata object from PdfDocumentInfo.
     * @param documentInfo PdfDocumentInfo to create from.
     * @return PdfDocumentMetadata object.
     */
    @AtalaInternal
    public static PdfDocumentMetadata fromPdfDocumentInformation(PdfDocumentInfo documentInfo) {
        if(documentInfo == null)
            throw new IllegalArgumentException(m_errorMessages[9]);
        
        PdfDocumentMetadata metadata = new PdfDocumentMetadata();
        
        metadata.setTitle(documentInfo.getTitle());
        metadata.setSubject(documentInfo.getSubject());
        metadata.setAuthor(documentInfo.getAuthor());
        metadata.setKeywords(documentInfo.getKeywords());
        metadata.setCreator(documentInfo.getCreator());
        metadata.setProducer(documentInfo.getProducer());
        metadata.setCreationDate(documentInfo.getCreationDate());
        metadata.setModificationDate(documentInfo.getModDate());
        metadata.setDocumentTrapping(toTrapSetting(documentInfo.getTrapped()));
        
        // Only entries whose key and value are both strings become custom fields. All other extra
        // entries are dropped.
        for(Object key : documentInfo.getExtraEntries().keySet()) {
            Object obj = documentInfo.getExtraEntries().get(key);
            if(key instanceof String)
                if(obj instanceof String)
                    metadata.getCustomFields().put((String)key, (String)obj); 
        }
        
        return metadata;
    }
    
    /**
     * Each value maps to the constant of the same name. A null value throws NullPointerException
     * at the switch, and an unlisted value throws IllegalArgumentException.
     */
    @AtalaInternal
    static PdfTrapSetting toTrapSetting(TrapSettingValue value) {
        switch(value) {
            case UNKNOWN:
                return PdfTrapSetting.UNKNOWN;
            case TRUE:
                return PdfTrapSetting.TRUE;
            case FALSE:
                return PdfTrapSetting.FALSE;
            case NONE:
                return PdfTrapSetting.NONE;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Appends metadata to PDF document on output stream.
     * @param destinationStream ImageOutputStream, output 
     * stream with valid PDF document, to which metadata 
     * will be added.
     * @param merge boolean, if true, the existing document 
     * information is merged with the metadata of this object. 
     * If this is false, the metadata from this object 
     * replaces the existing one.
     * @throws IOException
     */
    public void append(ImageOutputStream destinationStream, boolean merge) throws IOException {
        if(destinationStream == null)
            throw new IllegalArgumentException(m_errorMessages[13]);
        
        // The existing document is read from the same stream the new objects are appended to, and
        // its xref table is carried into the writer under a new xref section.
        PdfDocument2 document = new PdfDocument2(destinationStream);
        PdfDocumentWriter documentWriter = new PdfDocumentWriter(destinationStream, document.getXrefTable());
        documentWriter.addNewXrefTable();
        
        if(merge) {
            // With merge, the writer starts from a clone of the file's Info, or an empty one if
            // there is none, so the document that was read is not altered.
            documentWriter.setDocumentInformation(document.getTrailer().getInfo() == null ? new PdfDocumentInfo() : (PdfDocumentInfo)document.getTrailer().getInfo().clone());
            PdfDocumentInfo info = PdfDocumentInfo.fromPdfDocumentMetadata(this);
            documentWriter.getDocumentInformation().merge(info);
        }
        else 
            documentWriter.setDocumentInformation(PdfDocumentInfo.fromPdfDocumentMetadata(this));
        documentWriter.getReference(documentWriter.getDocumentInformation());
        documentWriter.appendNewObjects(document);
        // The stream is flushed but not closed; the caller keeps ownership of it.
        documentWriter.getWriter().flush();
    }
}
