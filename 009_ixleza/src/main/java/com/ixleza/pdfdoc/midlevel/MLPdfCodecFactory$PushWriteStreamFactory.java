package com.ixleza.pdfdoc.midlevel;

public abstract class MLPdfCodecFactory$PushWriteStreamFactory
{
  final PdfContext filter;

  public MLPdfCodecFactory$PushWriteStreamFactory(PdfContext filter)
  {
    this.filter = filter;
  }

  public abstract PushFilter construct(Object paramObject);
}
