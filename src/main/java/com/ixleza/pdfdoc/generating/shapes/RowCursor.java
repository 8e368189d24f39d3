/*
 * Hands out the elements of an iterable one at a time and keeps a flag telling callers whether
 * another is available. addRows must be called first to capture a fresh iterator and set the flag.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.products.AtalaInternal;

import java.io.Serializable;
import java.util.Iterator;

@AtalaInternal
public class RowCursor implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Iterable<?> rows = null;
    private transient Iterator<?> iterator;
    private boolean hasMoreRows;

    public final boolean getHasMoreRows()
    {
        return hasMoreRows;
    }

    private final void setHasMoreRows(boolean value)
    {
        hasMoreRows = value;
    }

    public void addRows(Iterable<?> rowsIn)
    {
        rows = rowsIn;
        iterator = rows.iterator();
        setHasMoreRows(iterator.hasNext());
    }

    public Object getNextRow(boolean ignoredInternalCreate)
    {
        Object nextRow = null;
        if (getHasMoreRows())
            nextRow = iterator.next();
        // The flag is refreshed after each row, so it is already false when the last row is
        // returned and a caller can stop without an extra call.
        setHasMoreRows(iterator.hasNext());
        return nextRow;
    }
}
