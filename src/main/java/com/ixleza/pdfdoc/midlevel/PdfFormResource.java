package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Represents an embedded form resource
 */
@AtalaInternal
public class PdfFormResource extends PdfNamedResource
{
  private AppearanceStream form;

  /**
   * Initializes a new empty instance.
   */
  public PdfFormResource()
  {
    super();
  }

  /**
   * Initializes a new instance using the specified values.
   */
  public PdfFormResource(final String local, final String global, final AppearanceStream form)
  {
    super(local, global);
    this.setO(form);
  }

  @ParamSpec(flags = 1)
  public final AppearanceStream getO()
  {
    return this.form;
  }

  public final void setO(AppearanceStream value)
  {
    this.form = value;
  }

  @ParamSpec(flags = 8)
  public final ResourceSubtype getSubtype()
  {
    return ResourceSubtype.FORM;
  }
}
