/*
 * Push write stream factory whose construct ignores its argument and returns a new Ascii85Encoder
 * on each call.
 */
package com.ixleza.pdfdoc.midlevel;

class RawPushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
    final PdfContext context;

	RawPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
        this.context = ctx;
	}
    
	@Override
	public PushFilter construct(Object arg){
		return new Ascii85Encoder();
	}

}
