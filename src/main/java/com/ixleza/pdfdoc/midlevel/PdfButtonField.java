/*
 * Base class for button form fields. It fixes the field type to BTN, limits the allowed flags to
 * the button set, and sorts a field into push button, radio button or check box from its
 * PUSHBUTTON and RADIO flags.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

@AtalaInternal
public abstract class PdfButtonField extends FormField2 {

  public PdfButtonField()
  {
    setFT(FieldType.BTN);
  }

  @Override
  protected EnumSet<FieldFlag> getLegalFlags() {
    return FieldFlag.allButton();
  }

  protected abstract void implementMe();

  public boolean getIsWidgetPushButton() {
    EnumSet<FieldFlag> flags = getFf();
    return getIsPushButton(flags);
  }

  public boolean getIsWidgetRadioButton() {
    EnumSet<FieldFlag> flags = getFf();
    return getIsRadioButton(flags);
  }

  public boolean getIsWidgetCheckBox() {
    EnumSet<FieldFlag> flags = getFf();
    return getIsCheckBox(flags);
  }

  /**
   * The instance getters pass the field's own flags to these three tests. A set that holds both
   * PUSHBUTTON and RADIO matches none of them.
   */
  public static boolean getIsPushButton(EnumSet<FieldFlag> flags) {
    return flags.contains(FieldFlag.PUSHBUTTON) && !flags.contains(FieldFlag.RADIO);
  }

  public static boolean getIsRadioButton(EnumSet<FieldFlag> flags) {
    return !flags.contains(FieldFlag.PUSHBUTTON) && flags.contains(FieldFlag.RADIO);
  }

  public static boolean getIsCheckBox(EnumSet<FieldFlag> flags) {
    return !flags.contains(FieldFlag.PUSHBUTTON) && !flags.contains(FieldFlag.RADIO);
  }

}
