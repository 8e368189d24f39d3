package com.ixleza.pdfdoc.midlevel;

class AlternatePushWriteStreamFactory extends MLPdfCodecFactory.PushWriteStreamFactory {
    final PdfContext context;
    private AlternatePushWriteStreamFactory(PdfContext ctx){
        super(ctx);
        this.context = ctx;
    }
    @Override
    public PushFilter construct(Object arg){
        return new AsciiHexEncoder();
    }
    
}
