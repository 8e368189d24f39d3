/*
 * Holds a dash pattern as an integer phase and a list of dash lengths, which callers edit in place
 * through the list that getDashes returns.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * DashPattern holds the dash data for a Pdf document.
 *
 */
@AtalaInternal
public class DashPattern
{
    private int phase = 0;
    private ArrayList<Double> dashes = new ArrayList<Double>();

    public DashPattern(){}
    public DashPattern(DashPattern other)
    {
        phase = other.phase;
        // A fresh list, so later edits to either pattern's dashes do not show up in the other.
        dashes = new ArrayList<Double>();
        for (Double d : other.dashes)
        {
            dashes.add(d);
        }
    }
    
    public final int getPhase()
    {
        return phase;
    }

    public final void setPhase(int phase)
    {
        this.phase = phase;
    }
    
    public final List<Double> getDashes()
    {
        return dashes;
    }
}
