/*
 * Holds parameters for an embedded file as plain properties: size, creation and modification
 * dates, a checksum string and a MacFileInfo. Each is read and written through a getter and setter
 * pair marked with ParamSpec.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import org.joda.time.DateTime;

@AtalaInternal
public class PdfEmbeddedFileParams extends PdfDictionary2 {
  private int size;

  /**
   * Both dates start at PdfDictionary2's minimum date, which is also what defaultCreationDate and
   * defaultModDate return. Size starts at 0, matching defaultSize, so a new object holds its
   * defaults until a setter runs.
   */
  private DateTime creationDate = getMinimumDate();

  private DateTime modDate = getMinimumDate();

  private String checkSum;

  private MacFileInfo mac;

  @ParamSpec(flags = 4)
  public final int getSize() {
    return size;
  }

  public final void setSize(int size) {
    this.size = size;
  }

  public static int defaultSize() {
    return 0;
  }

  @ParamSpec(flags = 4)
  public final DateTime getCreationDate() {
    return creationDate;
  }

  public final void setCreationDate(DateTime creationDate) {
    this.creationDate = creationDate;
  }

  public static DateTime defaultCreationDate() {
    return PdfDictionary2.getMinimumDate();
  }

  @ParamSpec(flags = 4)
  public final DateTime getModDate() {
    return modDate;
  }

  public final void setModDate(DateTime modDate) {
    this.modDate = modDate;
  }

  public static DateTime defaultModDate() {
    return PdfDictionary2.getMinimumDate();
  }

  @ParamSpec(flags = 4)
  public final String getCheckSum() {
    return checkSum;
  }

  public final void setCheckSum(String checkSum) {
    this.checkSum = checkSum;
  }

  @ParamSpec(flags = 4)
  public final MacFileInfo getMac() {
    return mac;
  }

  public final void setMac(MacFileInfo mac) {
    this.mac = mac;
  }
}
