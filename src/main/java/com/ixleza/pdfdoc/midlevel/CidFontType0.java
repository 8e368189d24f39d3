/*
 * Reports its subtype as CID_FONT_TYPE_0 and adds nothing else to CidFontBase. The stream
 * constructor passes the input stream, embedded font file, character set and bold flag straight to
 * the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class CidFontType0 extends CidFontBase {

	public CidFontType0() {	
	}
	
    public CidFontType0(ImageInputStream s, EmbeddedStream fontFile, CharBitSet chars, boolean forceBold) {
    	super(s, fontFile, chars, forceBold);
    }
    
    @ParamSpec(flags = 8)
	@Override
	public FontSubtype getSubtype() {
		return FontSubtype.CID_FONT_TYPE_0;
	}

}
