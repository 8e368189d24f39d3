/*
 * Pull-read factory for a PdfContext whose construct returns a new InflateStage, configured from
 * the parameters passed through ObjectCasts.as as a PdfDictionary2.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;

class StreamDecoderFactory extends PdfContext.PullReadStreamFactory
{
	private StreamDecoderFactory(PdfContext owner)
	{
		super(owner);
	}

	@Override
	public PdfFilterStream construct(Object parameters)
	{
		return new InflateStage(ObjectCasts.as(parameters, PdfDictionary2.class));
	}

	StreamDecoderFactory(PdfContext owner, ConstructorSentinel sentinel)
	{
		this(owner);
	}
}
