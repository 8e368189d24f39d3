/*
 * Deferred repair for one dictionary property. When the problem is found, the constructor records
 * the document, key name, property and parameter descriptors, raw value, expected type and xref
 * entry. The task method later forwards all of them to repairPropertyProblem on the problem's
 * source dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

class PropertyRepairTask
	extends ReparationMechanism <PdfDictionary2, RepairContext>
{
	final PdfDocument2 document;
	final String name;
	final PropertyDescriptor info;
	final ParamDescriptor descriptor;
	final Object rawValue;
	final PdfObject type;
	final XrefEntry entry;
	final PdfDictionary2 owner;

	PropertyRepairTask(PdfDictionary2 dict, 
		PdfDocument2 document, 
		String name, 
		PropertyDescriptor info, 
		ParamDescriptor desc, 
		Object rawValue, 
		PdfObject type, 
		XrefEntry entry)
	{
		this.owner = dict;
		this.document = document;
		this.name = name;
		this.info = info;
		this.descriptor = desc;
		this.rawValue = rawValue;
		this.type = type;
		this.entry = entry;
	}

	/**
	 * The dictionary repaired comes from the problem's source; neither the context nor the stored
	 * owner is consulted.
	 */
	public void task(Problem<PdfDictionary2, RepairContext> source, RepairContext context)
	{
		source.getSource().repairPropertyProblem(document, name, info, descriptor, rawValue, type, entry);				
	}
}
