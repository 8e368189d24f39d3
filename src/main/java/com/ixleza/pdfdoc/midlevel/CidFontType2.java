/*
 * Reports its subtype as CID_FONT_TYPE_2 and adds nothing else to CidFontBase. The stream
 * constructor passes the input stream, embedded font file, character set and bold flag straight to
 * the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.generating.utilities.CharBitSet;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class CidFontType2 extends CidFontBase {

	public CidFontType2() {	
	}
	
    public CidFontType2(ImageInputStream s, EmbeddedStream fontFile, CharBitSet chars, boolean forceBold) {
    	super(s, fontFile, chars, forceBold);
    }
    
    @ParamSpec(flags = 8)
	@Override
	public FontSubtype getSubtype() {
		return FontSubtype.CID_FONT_TYPE_2;
	}


}
