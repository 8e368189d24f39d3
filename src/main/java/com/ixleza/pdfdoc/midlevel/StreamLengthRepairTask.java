/*
 * Deferred repair that, when run, writes a captured length into a stream dictionary under a fixed
 * key, replacing any earlier value there.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class StreamLengthRepairTask extends ReparationMechanism<PdfDocument2, PdfRepairContext>
{
	private static final String key;

	static
	{
		key = "".intern();
	}
	final PdfDictionary map;
	final long length;
	final ParserRegistry owner;

	StreamLengthRepairTask(ParserRegistry owner, PdfDictionary map, long length)
	{
		this.owner = owner;
		this.map = map;
		this.length = length;
	}

	@Override
	public void task(Problem<PdfDocument2, PdfRepairContext> source, PdfRepairContext context)
	{
		// Lengths above Integer.MAX_VALUE wrap when cast to int.
		map.put(key, new NumberObject((int) length));
	}
}
