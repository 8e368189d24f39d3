package com.ixleza.pdfdoc.midlevel;

class DctPushWriteStreamFactory extends MLPdfCodecFactory.PushWriteStreamFactory {
	final PdfContext context;

	private DctPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
		this.context = ctx;
	}
	
	@Override
	public PushFilter construct(Object arg){
		return new MLPushWriteStreamDCT();
	}

}
