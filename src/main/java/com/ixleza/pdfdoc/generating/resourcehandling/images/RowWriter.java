/*
 * A strategy for turning one row of samples into stream bytes. rowSize gives the number of valid
 * entries in the row, and implementations push their output into the filter.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.PushFilter;

interface RowWriter {
    void write(byte[] row, int rowSize, PushFilter filter);
}
