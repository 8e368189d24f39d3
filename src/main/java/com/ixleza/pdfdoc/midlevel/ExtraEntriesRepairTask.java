/*
 * Deferred repair for a dictionary: it keeps the document, entry name, value and xref entry found
 * when the problem is raised, and later passes them to repairExtraEntriesProblem.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

class ExtraEntriesRepairTask
	extends ReparationMechanism<PdfDictionary2, RepairContext>
{
	final PdfDocument2 document;
	final String name;
	final PdfObject value;
	final XrefEntry entry;
	final PdfDictionary2 owner;

	ExtraEntriesRepairTask(PdfDictionary2 owner, PdfDocument2 document, String name, PdfObject value, XrefEntry entry)
	{
		this.owner = owner;
		this.document = document;
		this.name = name;
		this.value = value;
		this.entry = entry;
	}

	/**
	 * The dictionary repaired is the problem's source; the stored owner and the context are not
	 * used here.
	 */
	public void task(Problem<PdfDictionary2, RepairContext> source, RepairContext context)
	{
		source.getSource().repairExtraEntriesProblem(document, name, value, entry);
	}
}
