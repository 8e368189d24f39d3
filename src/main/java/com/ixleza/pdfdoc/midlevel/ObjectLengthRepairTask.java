/*
 * Deferred repair that, when run, writes the captured object number into the captured dictionary
 * under a fixed key, replacing any earlier value there.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ObjectLengthRepairTask extends ReparationMechanism<PdfDocument2, PdfRepairContext> 
{
	private static final String key;
	
	static
    {
        key = "".intern();
    }	
	
	final PdfDictionary map;
	final long objectNumber;
	final ParserRegistry owner;

	ObjectLengthRepairTask(ParserRegistry owner, PdfDictionary map, long objectNumber)
	{
		this.owner = owner;
		this.map = map;
		this.objectNumber = objectNumber;
	}

	@Override
	public void task(
		Problem<PdfDocument2, PdfRepairContext> source, 
		PdfRepairContext context)
	{
		// The cast to int keeps only the low 32 bits of the long number.
		this.map.put(key, new NumberObject((int) this.objectNumber));
	}
}
