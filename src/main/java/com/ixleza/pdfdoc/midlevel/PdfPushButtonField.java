/*
 * A button field whose constructor clears RADIO and sets PUSHBUTTON, so getIsWidgetPushButton is
 * true until the flags change.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

@AtalaInternal
public class PdfPushButtonField extends PdfButtonField {

  public PdfPushButtonField()
  {
    EnumSet<FieldFlag> flags = getFf();
    flags.remove(FieldFlag.RADIO);
    flags.add(FieldFlag.PUSHBUTTON);
    setFf(flags);
  }

  @Override
  protected void implementMe() {
  }

}
