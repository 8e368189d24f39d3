package com.ixleza.pdfdoc.midlevel;

class ThirdPushWriteStreamFactory extends MLPdfCodecFactory.PushWriteStreamFactory {
	final PdfContext context;

	private ThirdPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
		this.context = ctx;
	}
	@Override
	public PushFilter construct(Object arg){
		return new LzwEncoder();
	}

}
