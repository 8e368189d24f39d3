package com.ixleza.pdfdoc.midlevel;

class RawPushWriteStreamFactory extends MLPdfCodecFactory.PushWriteStreamFactory {
    final PdfContext context;

	private RawPushWriteStreamFactory(PdfContext ctx){
		super(ctx);
        this.context = ctx;
	}
    
	@Override
	public PushFilter construct(Object arg){
		return new Ascii85Encoder();
	}

}
