/*
 * Push write stream factory that wraps its argument, cast to PdfDictionary2, in a new
 * DictPushWriteStream. Its only constructor is private.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;

class DictPushWriteStreamFactory extends PdfContext.PushWriteStreamFactory {
    private DictPushWriteStreamFactory(PdfContext ctx){
        super(ctx);
        this.context = ctx;
    }

    final PdfContext context;

    @Override
    public PushFilter construct(Object arg){
        return new DictPushWriteStream(ObjectCasts.as(arg, PdfDictionary2.class));
    }

}
