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

  private boolean vFlag;

  private PdfDictionary2 ef;

  private PdfDictionary2 rf;

  private String desc;

  private PdfDictionary2 ci;

  @PdfEntry(flags = 8)
  public final DictionaryType getType() {
    return DictionaryType.FILE_SPEC;
  }

  @PdfEntry(flags = 12)
  public final String getFS() {
    return fs;
  }

  public final void setFS(String fs) {
    this.fs = fs;
  }

  @PdfEntry(flags = 4)
  public final String getF() {
    return f;
  }

  public final void setF(String f) {
    this.f = f;
  }

  @PdfEntry(flags = 4)
  public final String getUF() {
    return uf;
  }

  public final void setUF(String uf) {
    this.uf = uf;
  }

  @PdfEntry(flags = 4)
  public final PdfString getDOS() {
    return dos;
  }

  public final void setDOS(PdfString dos) {
    this.dos = dos;
  }

  @PdfEntry(flags = 4)
  public final PdfString getMac() {
    return mac;
  }

  public final void setMac(PdfString mac) {
    this.mac = mac;
  }

  @PdfEntry(flags = 4)
  public final PdfString getUnix() {
    return unix;
  }

  public final void setUnix(PdfString unix) {
    this.unix = unix;
  }

  @PdfEntry(flags = 4)
  public final String[] getID() {
    return fileId;
  }

  public final void setID(String[] fileId) {
    this.fileId = fileId;
  }

  @PdfEntry(flags = 4,
      version = 1.2)
  public final boolean getV() {
    return vFlag;
  }

  public final void setV(boolean vFlag) {
    this.vFlag = vFlag;
  }

  @PdfEntry(flags = 4,
      version = 1.3)
  public final PdfDictionary2 getEF() {
    return ef;
  }

  public final void setEF(PdfDictionary2 ef) {
    this.ef = ef;
  }

  @PdfEntry(flags = 4,
      version = 1.3)
  public final PdfDictionary2 getRF() {
    return rf;
  }

  public final void setRF(PdfDictionary2 rf) {
    this.rf = rf;
  }

  @PdfEntry(flags = 4,
      version = 1.6)
  public final String getDesc() {
    return desc;
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  @PdfEntry(flags = 5,
      version = 1.7)
  public final PdfDictionary2 getCI() {
    return ci;
  }

  public final void setCI(PdfDictionary2 ci) {
    this.ci = ci;
  }
}
