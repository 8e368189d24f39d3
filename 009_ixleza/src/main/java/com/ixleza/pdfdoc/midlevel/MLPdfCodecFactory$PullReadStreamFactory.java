package com.ixleza.pdfdoc.midlevel;

public abstract class MLPdfCodecFactory$PullReadStreamFactory
{
  final PdfContext filter;

  public MLPdfCodecFactory$PullReadStreamFactory(PdfContext filter)
  {
    this.filter = filter;
  }

  public abstract PdfFilterStream construct(Object paramObject);
}
