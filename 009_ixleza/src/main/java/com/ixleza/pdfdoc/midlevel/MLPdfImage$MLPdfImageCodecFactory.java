package com.ixleza.pdfdoc.midlevel;

public class MLPdfImage$MLPdfImageCodecFactory extends PdfContext
{
	@Override
	protected PushFilter constructWriteStream(MLPdfCodecFactory$CodecName suggestedFilter, MLPdfCodecFactory$PushWriteStreamFactory factory, Object encodeParms)
	{
		if (suggestedFilter == MLPdfCodecFactory$CodecName.JPEG || suggestedFilter == MLPdfCodecFactory$CodecName.CCITT)
		{
			return new ByteCountStage();
		}
		return super.constructWriteStream(suggestedFilter, factory, encodeParms);
	}

	@Override
	protected PdfFilterStream constructReadStream(MLPdfCodecFactory$CodecName suggestedFilter, MLPdfCodecFactory$PullReadStreamFactory factory, Object decodeParms)
	{
		if (suggestedFilter == MLPdfCodecFactory$CodecName.JPEG)
		{
			return new PassThroughStage();
		}
		return super.constructReadStream(suggestedFilter, factory, decodeParms);
	}

	public MLPdfImage$MLPdfImageCodecFactory(PdfImage image)
	{
		this.image = image;
	}

	final PdfImage image;
}
