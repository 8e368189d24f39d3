/*
 * Models a font encoding dictionary. getType always reports ENCODING, and the base encoding name
 * and the differences list are stored properties behind ParamSpec getters.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfEncoding extends PdfDictionary2 {

  private String baseEncoding;

  private PdfObjectList differences;

  @ParamSpec(flags = 8)
  public final DictionaryType getType() {
    return DictionaryType.ENCODING;
  }

  @ParamSpec(flags = 12)
  public final String getBaseEncoding() {
    return baseEncoding;
  }

  public final void setBaseEncoding(String baseEncoding) {
    this.baseEncoding = baseEncoding;
  }

  @ParamSpec(flags = 4)
  public final PdfObjectList getDifferences() {
    return differences;
  }

  public final void setDifferences(PdfObjectList differences) {
    this.differences = differences;
  }
}
