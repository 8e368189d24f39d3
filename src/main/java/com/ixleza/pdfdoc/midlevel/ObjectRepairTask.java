/*
 * Deferred repair for one array entry: it keeps the value, index path, expected reference type and
 * xref entry, and when run passes them with the context's document to ObjectArray.repairEntry.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ObjectRepairTask
	extends ReparationMechanism<Object, PdfRepairContext>
{
	final Object value;
	final int[] indexes;
	final ObjectReference type;
	final XrefEntry entry;
	final ObjectArray owner;

	ObjectRepairTask(ObjectArray array, 
		Object value,
		int[] indexes,
		ObjectReference valueType,
		XrefEntry entry)
	{
		owner = array;
		this.value = value;
		this.indexes = indexes;
		this.type = valueType;
		this.entry = entry;
	}

	@Override
	public void task(
		Problem<Object, PdfRepairContext> source,
		PdfRepairContext context)
	{
		// Using getDoc means a document set on the context takes precedence over its original
		// content.
		ObjectArray.repairEntry(context.getDoc(), value, indexes, type, entry);
	}
}
