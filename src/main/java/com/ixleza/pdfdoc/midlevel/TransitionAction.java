package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * An action type that is activated to cause a Transition
 * to occur.
 */
@AtalaInternal
public class TransitionAction extends Action
{
    /**
     * Construct a new transition action for a Pdf document.
     */
    public TransitionAction()
    {
        super();
        
        setS(ActionType.TRANS);
    }

    private PdfDictionary2 m_trans;
    /**
     * @return The transition to execute.
     */
    @ParamSpec
    public final PdfDictionary2 getTrans()
    {
        return m_trans;
    }
    
    /**
     * @param action The transition to execute.
     */
    public final void setTrans(PdfDictionary2 action)
    {
        m_trans = action;
    }
}
