/*
 * A validation problem whose source is a PdfForm and whose repair uses a PdfFormRepairContext. The
 * constructor passes every argument to Problem unchanged and in the same order.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.validation.PdfFormRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

public class PdfFormPropertyProblem extends Problem<PdfForm, PdfFormRepairContext>
{
    public PdfFormPropertyProblem(PdfForm source, 
            String problemName, String description,
            PdfRepairConsequences impliedAction,
            PdfFormRepairContext context, 
            ReparationMechanism<PdfForm, PdfFormRepairContext> mechanism)
    {        
        super(source, problemName, description, impliedAction, context,
                mechanism);
    }

}
