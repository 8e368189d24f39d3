package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

/**
 * The document catalog (/Root).
 */
@AtalaInternal
public class PdfDocument3 extends PdfDictionary2 {
	private SignaturePermissionsDictionary perms;
	private PdfObjectList outputIntents;
	private DocumentMetadata metadata;

	@ParamSpec(flags = 4, version = 1.5)
	public final SignaturePermissionsDictionary getPerms() {
		return perms;
	}

	public final void setPerms(SignaturePermissionsDictionary value) {
		perms = value;
	}

	@ParamSpec(flags = 4, version = 1.4, elementClass = OutputIntent.class)
	public final PdfObjectList getOutputIntents() {
		return outputIntents;
	}

	public final void setOutputIntents(PdfObjectList value) {
		outputIntents = value;
	}

	@ParamSpec(flags = 5, version = 1.4)
	public final DocumentMetadata getMetadata() {
		return metadata;
	}

	public final void setMetadata(DocumentMetadata value) {
		metadata = value;
	}
}
