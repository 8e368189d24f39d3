/*
 * Deferred repair that shares two mutable holders with whoever creates it. When run, it writes the
 * string from the source holder as a name value under a fixed key in the problem's dictionary. It
 * then copies that same value into the target holder, where the creator can read it.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

import java.util.concurrent.atomic.AtomicReference;

final class ValueCopyRepairTask extends ReparationMechanism<PdfDictionary, RepairContext>
{
	private static final String key;

	static
	{
		key = "".intern();
	}

	final AtomicReference source;
	final AtomicReference target;

	ValueCopyRepairTask(AtomicReference source, AtomicReference target)
	{
		this.source = source;
		this.target = target;
	}

	public void task(Problem<PdfDictionary, RepairContext> source, RepairContext context)
	{
		// The parameter named source hides the field, hence this.source; the holder must contain a
		// String or the cast throws ClassCastException.
		source.getSource().put(new NameObject(key), new NameObject((String)this.source.get()));
		target.set(this.source.get());
	}
}
