/*
 * Pull-read factory for a PdfContext whose construct ignores its parameters and returns a fresh
 * MLPullReadStreamAscii85 on each call.
 */
package com.ixleza.pdfdoc.midlevel;

class Ascii85ReadStreamFactory extends PdfContext.PullReadStreamFactory
{
	private Ascii85ReadStreamFactory(PdfContext owner)
	{
		super(owner);
	}
	
	@Override
	public PdfFilterStream construct(Object parameters)
	{
		return new MLPullReadStreamAscii85();
	}

	Ascii85ReadStreamFactory(PdfContext owner, ConstructorSentinel sentinel)
	{
		this(owner);
	}
}
