/*
 * Represents a go-to action whose destination is kept as a PdfDestination2. When the action is
 * read from a file, the D entry is turned into that destination and every other entry follows the
 * Action base handling.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class GoToAction extends Action
{
    PdfDestination2 m_destination = null;
    
    public GoToAction()
    {
        super();
        
        // Marks the action's S type as GO_TO; subclasses such as ThreadAction overwrite it after
        // this constructor runs.
        setS(ActionType.GO_TO);
    }

    @Override
    protected void initializeProperty(
            PdfDocument2 doc, 
            String name, 
            PropertyDescriptor pi, 
            ParamDescriptor pd, 
            PdfObject value, 
            boolean indirect, 
            PdfDictionary dict, 
            XrefEntry entry )
    {
        if (name.equals("D"))
        {
            // The raw value, the document and the cross-reference entry are all handed to
            // PdfDestination2, which builds the destination from them.
            setD(new PdfDestination2(value, doc, entry));
        }
        else
        {
            super.initializeProperty(doc, name, pi, pd, value, indirect, dict, entry);
        }
    }

    @ParamSpec
    public final PdfDestination2 getD()
    {
        return m_destination;
    }
    
    public final void setD(PdfDestination2 destination)
    {
        m_destination = destination;
    }
}
