/*
 * Scanner over an ImageInputStream that adds a one-argument form of scanThroughNextToken.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.PdfCharacters;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class RepairScanner extends PdfCharacters {

	public RepairScanner(ImageInputStream stream) {
	    super(stream);
	}
	
	public void scanThroughNextToken(String token) throws IOException {
	    // ANY is 0x03, the bitwise union of WHITESPACE and END, passed for both classes.
	    super.scanThroughNextToken(token, CharacterClass.ANY, CharacterClass.ANY);
	}
	
}
