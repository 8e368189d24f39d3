package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;

/**
 * Supplies the repair options and page count of a page source.
 */
interface PageSource {
    RepairOptions getRepairOptions();
    int getPageCount();
}
