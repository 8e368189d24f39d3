package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

@AtalaInternal
public class PdfChoiceField extends PdfButtonField {

  /**
   * Starts from the button field's flags, clears pushbutton and radio, and writes the set back
   * through setFf.
   */
  public PdfChoiceField()
  {
    EnumSet<FieldFlag> flags = getFf();
    flags.remove(FieldFlag.PUSHBUTTON);
    flags.remove(FieldFlag.RADIO);
    setFf(flags);
  }

  @Override
  protected void implementMe() {
  }

  /// Value of the field.
  /// @return Field value.
  ///
  /// The value of the field or null.
  @ParamSpec(flags = 44)
  public final String getV() {
    // Null until set or read from the file.
    return value;
  }

  public final void setV(String value) {
    this.value = value;
  }
  private String value;

  /// Default value of the field.
  /// @return Default value.
  ///
  /// The default value of the field or null.
  @ParamSpec(flags = 44)
  public final String getDV() {
    // Null until set or read from the file.
    return defaultValue;
  }

  public final void setDV(String value) {
    defaultValue = value;
  }
  private String defaultValue;

  /// List of options.
  /// @return The list items.
  @ParamSpec(flags = 36,
      version = 1.4)
  public final PdfObjectList getOpt() {
    // Null until set or read from the file. This is a PDF 1.4 key.
    return options;
  }

  public final void setOpt(PdfObjectList value) {
    options = value;
  }
  private PdfObjectList options;
}
