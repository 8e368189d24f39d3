/*
 * Push write stream factory whose construct ignores its argument and returns a new
 * MLPushWriteStreamDCT each time.
 */
package com.ixleza.pdfdoc.midlevel;

class DctPushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
	final PdfContext context;

	DctPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
		this.context = ctx;
	}
	
	@Override
	public PushFilter construct(Object arg){
		return new MLPushWriteStreamDCT();
	}

}
