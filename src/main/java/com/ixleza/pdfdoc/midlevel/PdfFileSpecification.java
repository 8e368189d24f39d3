/*
 * Models a file specification dictionary. getType always reports FILE_SPEC, and every other entry
 * is a stored field with a getter and setter pair whose ParamSpec carries flags and, for later
 * entries, a version number. The string constructor routes a file name to F or UF by its encoding,
 * while the no-argument constructor leaves all entries unset.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfFileSpecification extends PdfDictionary2 {

  public PdfFileSpecification()
  {
    super();
  }

  public PdfFileSpecification(String file)
  {
    super();
    // A name that PdfSerializer accepts as PDFDocEncoding goes to F, and any other name goes to
    // UF. Only one of the two is set and the other stays null, so a name that fails the check
    // leaves getF returning null.
    if (PdfSerializer.isPDFDocEncoding(file))
      setF(file);
    else
      setUF(file);
  }

  private String fs;

  private String f;

  private String uf;

  private PdfString dos;

  private PdfString mac;

  private PdfString unix;

  private String[] fileId;

  /**
   * Defaults to false, and getV returns a primitive, so an unset V reads as false rather than as
   * absent.
   */
  private boolean vFlag;

  private PdfDictionary2 ef;

  private PdfDictionary2 rf;

  private String desc;

  private PdfDictionary2 ci;

  @ParamSpec(flags = 8)
  public final DictionaryType getType() {
    return DictionaryType.FILE_SPEC;
  }

  @ParamSpec(flags = 12)
  public final String getFS() {
    return fs;
  }

  public final void setFS(String fs) {
    this.fs = fs;
  }

  @ParamSpec(flags = 4)
  public final String getF() {
    return f;
  }

  public final void setF(String f) {
    this.f = f;
  }

  @ParamSpec(flags = 4)
  public final String getUF() {
    return uf;
  }

  public final void setUF(String uf) {
    this.uf = uf;
  }

  @ParamSpec(flags = 4)
  public final PdfString getDOS() {
    return dos;
  }

  public final void setDOS(PdfString dos) {
    this.dos = dos;
  }

  @ParamSpec(flags = 4)
  public final PdfString getMac() {
    return mac;
  }

  public final void setMac(PdfString mac) {
    this.mac = mac;
  }

  @ParamSpec(flags = 4)
  public final PdfString getUnix() {
    return unix;
  }

  public final void setUnix(PdfString unix) {
    this.unix = unix;
  }

  @ParamSpec(flags = 4)
  public final String[] getID() {
    return fileId;
  }

  public final void setID(String[] fileId) {
    this.fileId = fileId;
  }

  @ParamSpec(flags = 4,
      version = 1.2)
  public final boolean getV() {
    return vFlag;
  }

  public final void setV(boolean vFlag) {
    this.vFlag = vFlag;
  }

  @ParamSpec(flags = 4,
      version = 1.3)
  public final PdfDictionary2 getEF() {
    return ef;
  }

  public final void setEF(PdfDictionary2 ef) {
    this.ef = ef;
  }

  @ParamSpec(flags = 4,
      version = 1.3)
  public final PdfDictionary2 getRF() {
    return rf;
  }

  public final void setRF(PdfDictionary2 rf) {
    this.rf = rf;
  }

  @ParamSpec(flags = 4,
      version = 1.6)
  public final String getDesc() {
    return desc;
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  @ParamSpec(flags = 5,
      version = 1.7)
  public final PdfDictionary2 getCI() {
    return ci;
  }

  public final void setCI(PdfDictionary2 ci) {
    this.ci = ci;
  }
}
