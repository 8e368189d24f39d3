/*
 * Keeps a document's pages and a metadata map whose entries are keyed by metadata type and hold
 * their own key/value maps. The constructor creates the DOCUMENT_INFO entry and stamps it with the
 * creation time. The title, subject and other property accessors all go through
 * getDocumentInfoValue and setDocumentInfoValue, which look up that entry on every call.
 * getTextString builds the text of the document by asking each page for its own text.
 */
package com.ixleza.ocr;

import java.util.HashMap;

import org.joda.time.DateTime;

public class OcrDocument {
  /** Encoded message strings, decoded once when the class is loaded. */
  private static final String[] STRINGS = { decode(""), decode(""),
      decode(""), decode("") };

  /**
   * getMetadata hands out this live map, so removing the DOCUMENT_INFO entry through it makes
   * every property getter and setter throw OcrException from then on.
   */
  private HashMap<OcrDocumentMetadataKey, HashMap<Object, Object>> m_metadata;
  private OcrPageCollection m_pages;

  /** Creates a new, empty OcrDocument. */
  public OcrDocument() throws OcrException {
    m_pages = new OcrPageCollection();
    m_metadata = new HashMap<OcrDocumentMetadataKey, HashMap<Object, Object>>();
    // This call must come after both fields are assigned, because initDocumentInfo throws if
    // m_metadata is still null.
    initDocumentInfo();
  }

  private void initDocumentInfo() throws OcrException {
    if (m_metadata == null) {
      throw new OcrException(STRINGS[1]);
    }
    HashMap<Object, Object> documentInfo = createDocumentInfo();
    if (documentInfo == null) {
      throw new OcrException(STRINGS[0]);
    }
    m_metadata.put(OcrDocumentMetadataKey.DOCUMENT_INFO, documentInfo);
  }

  private HashMap<Object, Object> createDocumentInfo() {
    HashMap<Object, Object> result = new HashMap<Object, Object>();
    // The creation date holds the construction time; setCreationDate(null) removes the key, and
    // getCreationDate then returns null.
    result.put(OcrDocumentInfoKey.CREATION_DATE, DateTime.now());
    return result;
  }

  protected HashMap<Object, Object> getDocumentInfo() throws OcrException {
    HashMap<Object, Object> result = m_metadata
        .get(OcrDocumentMetadataKey.DOCUMENT_INFO);
    // Both branches of the ternary return result, so a missing entry comes back as null, and the
    // callers turn that null into an OcrException.
    return result == null ? null : result;
  }

  protected Object getDocumentInfoValue(OcrDocumentInfoKey key)
      throws OcrException {
    HashMap<Object, Object> documentInfo = getDocumentInfo();
    if (documentInfo == null) {
      throw new OcrException(STRINGS[3]);
    }
    return documentInfo.get(key);
  }

  protected void setDocumentInfoValue(OcrDocumentInfoKey key, Object value)
      throws OcrException {
    HashMap<Object, Object> documentInfo = getDocumentInfo();
    if (documentInfo == null) {
      throw new OcrException(STRINGS[2]);
    }
    // A null value removes the key instead of storing it, so a getter returns null both for a
    // value never set and for one cleared this way.
    if (value == null) {
      documentInfo.remove(key);
    } else {
      documentInfo.put(key, value);
    }
  }

  /**
   * Gets the text content of the document as a string.
   * 
   * @return A text string with all the text in the document
   */
  public final String getTextString(boolean includeLayout) {
    // A null or empty page collection gives an empty string rather than null.
    if (m_pages == null || m_pages.size() == 0) {
      // return a nice empty string
      return "";
    }
    StringBuilder s = new StringBuilder();
    for (OcrPage page : m_pages) {
      // Page texts are joined with no separator, in the collection's iteration order; pages giving
      // "ab" and "cd" produce "abcd".
      s.append(page.getTextString(includeLayout));
    }
    return s.toString();
  }

  public final OcrPageCollection getPages() {
    return m_pages;
  }

  /**
   * Gets the document metadata, keyed by metadata type.
   */
  public final HashMap<OcrDocumentMetadataKey, HashMap<Object, Object>> getMetadata() {
    return m_metadata;
  }

  public final String getTitle() throws OcrException {
    // The cast expects a String, so a value of another type put under TITLE through getMetadata
    // throws ClassCastException here.
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.TITLE);
  }

  public final void setTitle(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.TITLE, value);
  }

  public final String getSubject() throws OcrException {
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.SUBJECT);
  }

  public final void setSubject(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.SUBJECT, value);
  }

  public final String getAuthor() throws OcrException {
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.AUTHOR);
  }

  public final void setAuthor(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.AUTHOR, value);
  }

  public final String getCreator() throws OcrException {
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.CREATOR);
  }

  public final void setCreator(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.CREATOR, value);
  }

  public final String getProducer() throws OcrException {
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.PRODUCER);
  }

  public final void setProducer(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.PRODUCER, value);
  }

  public final String getKeywords() throws OcrException {
    return (String) getDocumentInfoValue(OcrDocumentInfoKey.KEYWORDS);
  }

  public final void setKeywords(String value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.KEYWORDS, value);
  }

  public final DateTime getCreationDate() throws OcrException {
    return (DateTime) getDocumentInfoValue(OcrDocumentInfoKey.CREATION_DATE);
  }

  public final void setCreationDate(DateTime value) throws OcrException {
    setDocumentInfoValue(OcrDocumentInfoKey.CREATION_DATE, value);
  }

  /** Reverses the XOR encoding applied to the embedded string constants. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // Each char is XORed with a mask chosen by its index modulo 5. Because XOR undoes itself,
    // applying the same masks again gives back the input.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 62;
        break;
      case 1:
        mask = 71;
        break;
      case 2:
        mask = 102;
        break;
      case 3:
        mask = 54;
        break;
      default:
        mask = 104;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
