/*
 * Holds two signature dictionaries, DocMDP and UR3, each exposed through a ParamSpec getter with
 * its own flags. Nothing is set by the constructor, so both start as null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class SignaturePermissionsDictionary extends PdfDictionary2 {

	public SignaturePermissionsDictionary() {
	}

	private SignatureDictionary docMdp;

	public final void setDocMDP(SignatureDictionary value) {
		docMdp = value;
	}

	@ParamSpec(flags = 5)
	public final SignatureDictionary getDocMDP() {
		return docMdp;
	}
	
	private SignatureDictionary ur3;

	public final void setUR3(SignatureDictionary value) {
		ur3 = value;
	}

	@ParamSpec(flags = 4)
	public final SignatureDictionary getUR3() {
		return ur3;
	}

}
