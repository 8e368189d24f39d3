/*
 * Repair step that attaches the certification's signature as an annotation to the generated pages
 * of the document in the repair context. It uses the context given at construction, not the task's
 * input argument, and fails fast when that document is not a generated document.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.DocumentRepairContext2;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

/**
 * a repair mechanism that adds the certification's signature as an annotation to every generated page
 *
 */
class SignatureAnnotationAdder extends ReparationMechanism<PdfGeneratedDocumentCertification, DocumentRepairContext2> {

	final DocumentRepairContext2 context;
	final PdfGeneratedDocumentCertification certification;
	
	SignatureAnnotationAdder(PdfGeneratedDocumentCertification certification, DocumentRepairContext2 context) {
		this.certification = certification;
		this.context=context;
	}
	
	@Override
	public void task(Problem<PdfGeneratedDocumentCertification, DocumentRepairContext2> problem, DocumentRepairContext2 input) {
		// ObjectCasts.as returns null when the document is not a PdfGeneratedDocument, which the
		// next check turns into an IllegalArgumentException.
		PdfGeneratedDocument pgd = ObjectCasts.as(context.getDoc(), PdfGeneratedDocument.class);
		if (pgd == null)
			throw new IllegalArgumentException(noDocumentMessage);

		for (BasePage bp : pgd.getPages()) {
			PdfGeneratedPage pgg = ObjectCasts.as(bp, PdfGeneratedPage.class);
			// Pages of any other type, such as pages that failed to import, get no annotation.
			if (pgg == null)
				continue;			
			pgg.getAnnotations().add(certification.getSignature());
			// The same signature object is added to each page, and its parent page is overwritten
			// on each pass; with pages [generated p1, other page, generated p3] the signature ends
			// up annotating p1 and p3 with p3 as its parent.
			certification.getSignature().setParentPage(pgg);
			

		}

	}
	
	private static final String noDocumentMessage;

	// the message is stored XOR-encoded
	static {
		// Builds the exception message at class load by XOR-ing each character with one of five
		// keys picked by its position modulo 5, then interns the result.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		noDocumentMessage = new String(chars).intern();
	}

}
