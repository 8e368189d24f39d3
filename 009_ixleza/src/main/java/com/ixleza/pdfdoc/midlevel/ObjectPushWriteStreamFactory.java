package com.ixleza.pdfdoc.midlevel;

class ObjectPushWriteStreamFactory extends MLPdfCodecFactory.PushWriteStreamFactory {
    final PdfContext context;
    private ObjectPushWriteStreamFactory(PdfContext ctx){
        super(ctx);
        this.context = ctx;
    }
    @Override
    public PushFilter construct(Object arg){
        return new DeflateStage();
    }
    
}
