/*
 * Push write stream factory whose construct ignores its argument and returns a new LzwEncoder each
 * time.
 */
package com.ixleza.pdfdoc.midlevel;

class ThirdPushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
	final PdfContext context;

	ThirdPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
		this.context = ctx;
	}
	@Override
	public PushFilter construct(Object arg){
		return new LzwEncoder();
	}

}
