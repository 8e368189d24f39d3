/*
 * Push write stream factory whose construct ignores its argument and returns a new AsciiHexEncoder
 * on every call.
 */
package com.ixleza.pdfdoc.midlevel;

class AlternatePushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
    final PdfContext context;
    AlternatePushWriteStreamFactory(PdfContext ctx){
        super(ctx);
        this.context = ctx;
    }
    @Override
    public PushFilter construct(Object arg){
        return new AsciiHexEncoder();
    }
    
}
