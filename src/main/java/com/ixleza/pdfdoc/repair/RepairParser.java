/*
 * Content interpreter for repair that replaces the base class's handler and scanner with a
 * RepairHandler and a RepairScanner over the same stream, and reports those through its getter
 * overrides.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.PdfCharacters;
import com.ixleza.pdfdoc.midlevel.PdfContentInterpreter;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.ObjectLookup;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class RepairParser extends PdfContentInterpreter {

    RepairHandler procedures;
    RepairScanner tokenScanner;

    public RepairParser(PdfDocument2 document, ImageInputStream stream) {
	    super(document, stream);
	    procedures = new RepairHandler();
		// Hands the repair handler to the base class so it holds the same handler this class
		// returns.
		super.setProcs(procedures);
	    tokenScanner = new RepairScanner(stream);
	}
		
    @Override
    public PdfCharacters getScanner() {
	    return this.tokenScanner;
	}
		
	@Override
	public ObjectLookup getProcs() {
	    return this.procedures;
	}
}
