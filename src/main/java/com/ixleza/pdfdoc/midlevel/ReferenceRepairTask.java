/*
 * Deferred repair for one array entry holding a reference: it keeps the value, index path,
 * expected type and xref entry, and when run passes them with the context's document to
 * ObjectArray.repairEntry.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ReferenceRepairTask
	extends ReparationMechanism<Object, PdfRepairContext>
{
	final Object value;
	final int[] indexes;
	final PdfObject valueType;
	final XrefEntry entry;
	final ObjectArray owner;

	ReferenceRepairTask(ObjectArray array, Object value, int[] indexes, PdfObject valueType, XrefEntry entry)
	{
		owner = array;
		this.value = value;
		this.indexes = indexes;
		this.valueType = valueType;
		this.entry = entry;
	}

	@Override
	public void task(Problem<Object, PdfRepairContext> source, PdfRepairContext context)
	{
		// getDoc lets a document set on the context take precedence over its content.
		ObjectArray.repairEntry(context.getDoc(), value, indexes, valueType, entry);
	}

}
