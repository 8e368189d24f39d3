package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Represents an embedded Image resource definition.
 */
@AtalaInternal
public class PdfImageResource2 extends PdfNamedResource
{
  private PdfImage image;

  /**
   * Initializes a new empty instance.
   */
  public PdfImageResource2()
  {
  }

  /**
   * Initializes a new instance using the specified values.
   */
  public PdfImageResource2(final String local, final String global, final PdfImage image)
  {
    super(local, global);
    this.setO(image);
  }

  @ParamSpec(flags = 1)
  public final PdfImage getO()
  {
    return this.image;
  }

  public final void setO(PdfImage value)
  {
    this.image = value;
  }

  @ParamSpec(flags = 8)
  public final ResourceSubtype getSubtype()
  {
    return ResourceSubtype.IMAGE;
  }
}
