/*
 * Pull read stream factory that builds a new LzwDecoder from its argument, cast with
 * ObjectCasts.as to PdfDictionary2.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;

class DictPullReadStreamFactory extends PdfContext.PullReadStreamFactory {
	final PdfContext context;

	DictPullReadStreamFactory(PdfContext ctx){
		super(ctx);
		this.context = ctx;
	}
	
	@Override
	public PdfFilterStream construct(Object arg){
		return new LzwDecoder(ObjectCasts.as(arg, PdfDictionary2.class));
	}
}
