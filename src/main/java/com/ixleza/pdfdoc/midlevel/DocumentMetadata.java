/*
 * Builds an XMP packet from a PdfDocumentInfo and uses its UTF-8 bytes as the stream's data. Each
 * property is left out when its info value is null, and a date is also left out when it equals
 * getMinimumDate(). Type and subtype are fixed, and their setters ignore the value given.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.products.AtalaInternal;

import java.nio.charset.StandardCharsets;

import org.joda.time.DateTime;

/**
 * The document's XMP metadata stream, made from its document information so that the two agree.
 */
@AtalaInternal
public class DocumentMetadata extends PdfStream {

	public DocumentMetadata() {
	}

	public DocumentMetadata(PdfDocumentInfo info) {
		super(new ByteArrayImageInputStream(packet(info).getBytes(StandardCharsets.UTF_8)));
	}

	@ParamSpec(flags = 8)
	public final String getType() {
		return "Metadata";
	}

	/**
	 * The value is ignored, so getType stays "Metadata".
	 */
	public final void setType(String value) {
	}

	@ParamSpec(flags = 8)
	public final String getSubtype() {
		return "XML";
	}

	public final void setSubtype(String value) {
	}

	private static String escape(String text) {
		// "&" is replaced first so the "&" of later entities is not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String element(String name, String value) {
		return (value == null) ? "" : "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	/**
	 * A language alternative with a single x-default entry, the form used here for dc:title and
	 * dc:description.
	 */
	private static String alternative(String name, String value) {
		return (value == null) ? "" : "<" + name + "><rdf:Alt><rdf:li xml:lang=\"x-default\">" + escape(value)
			+ "</rdf:li></rdf:Alt></" + name + ">";
	}

	private static String date(String name, DateTime value) {
		// A Joda DateTime's toString is ISO 8601 with its offset.
		return (value == null || value.isEqual(getMinimumDate())) ? "" : element(name, value.toString());
	}

	private static String packet(PdfDocumentInfo info) {
		// The begin attribute is a U+FEFF byte order mark encoded as UTF-8, and end="w" marks the
		// packet writable. The author is written as a one-item rdf:Seq.
		return "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
			+ "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
			+ "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
			+ " xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\">"
			+ alternative("dc:title", info.getTitle())
			+ alternative("dc:description", info.getSubject())
			+ (info.getAuthor() == null ? "" : "<dc:creator><rdf:Seq><rdf:li>" + escape(info.getAuthor()) + "</rdf:li></rdf:Seq></dc:creator>")
			+ element("pdf:Keywords", info.getKeywords())
			+ element("pdf:Producer", info.getProducer())
			+ element("xmp:CreatorTool", info.getCreator())
			+ date("xmp:CreateDate", info.getCreationDate())
			+ date("xmp:ModifyDate", info.getModDate())
			+ "</rdf:Description></rdf:RDF></x:xmpmeta><?xpacket end=\"w\"?>";
	}
}
