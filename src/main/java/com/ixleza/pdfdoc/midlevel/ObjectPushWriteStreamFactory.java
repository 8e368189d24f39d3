/*
 * Push write stream factory whose construct ignores its argument and returns a new DeflateStage on
 * each call.
 */
package com.ixleza.pdfdoc.midlevel;

class ObjectPushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
    final PdfContext context;
    ObjectPushWriteStreamFactory(PdfContext ctx){
        super(ctx);
        this.context = ctx;
    }
    @Override
    public PushFilter construct(Object arg){
        return new DeflateStage();
    }
    
}
