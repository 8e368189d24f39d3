/*
 * Holds where a page came from: its input stream, page index, user and owner passwords, and repair
 * options. The constructor sets all five through the setters. Afterwards the stream and repair
 * options can still be replaced through public setters. The page index and both passwords stay
 * fixed, because their setters are private.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;

import javax.imageio.stream.ImageInputStream;

public class OriginalPageSourceInformation
  {
    public OriginalPageSourceInformation(ImageInputStream stream, int pageIndex, String userPassword, String ownerPassword,
        RepairOptions options)
      {
        setStream(stream);
        setPageIndex(pageIndex);
        setUserPassword(userPassword);
        setOwnerPassword(ownerPassword);
        setRepairOptions(options);
      }

    private ImageInputStream stream;

    public final ImageInputStream getStream() { return stream; }

    @AtalaInternal
    public final void setStream(ImageInputStream stream) { this.stream = stream; }

    private int pageIndex;

    /**
     * The index is stored exactly as supplied; no range check is made.
     */
    public final int getPageIndex() { return pageIndex; }
    private final void setPageIndex(int value) { pageIndex = value; }

    private String userPassword;

    public final String getUserPassword() { return userPassword; }
    private final void setUserPassword(String value) { userPassword = value; }

    private String ownerPassword;

    public final String getOwnerPassword() { return ownerPassword; }
    private final void setOwnerPassword(String value) { ownerPassword = value; }

    private RepairOptions repairOptions;

    public final RepairOptions getRepairOptions() { return repairOptions;  }
    public final void setRepairOptions(RepairOptions value) { repairOptions = value; }
  }
