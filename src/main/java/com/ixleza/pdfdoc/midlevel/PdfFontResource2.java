package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Represents an embedded Font definition in a Resource dictionary.
 */
@AtalaInternal
public class PdfFontResource2 extends PdfNamedResource
{
  private EmbeddedStream font;

  /**
   * Initializes a new empty instance.
   */
  public PdfFontResource2()
  {
    super();
  }

  /**
   * Initializes a new instance using the specified values.
   */
  public PdfFontResource2(final String local, final String global, final EmbeddedStream font)
  {
    super(local, global);
    this.setO(font);
  }

  @ParamSpec(flags = 5)
  public final EmbeddedStream getO()
  {
    return this.font;
  }

  public final void setO(EmbeddedStream value)
  {
    this.font = value;
  }

  @ParamSpec(flags = 8)
  public final ResourceSubtype getSubtype()
  {
    return ResourceSubtype.FONT;
  }
}
