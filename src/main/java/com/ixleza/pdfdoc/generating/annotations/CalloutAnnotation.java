package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FreeTextCalloutAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * A callout annotation, which displays text in a box attached to a call line 
 * pointing at a specified location. This annotation inherits
 * other properties from {@link TextBoxAnnotation}. This type
 * corresponds to the FreeTextCallout annotation intent.
 */
public class CalloutAnnotation extends TextBoxAnnotation
{
	/**
	 * Property to store from read operation on {@link CalloutAnnotation#getLine()}
	 */
	private CalloutLine line;

	/**
	 * Property to store from read operation on {@link CalloutAnnotation#getLineEnding()}
	 */
	private LineEndingKind lineEnding = LineEndingKind.NONE;

	/**
	 * Creates a callout annotation with no bounds and with empty content
	 */
	public CalloutAnnotation()
	{
		super();
		setIntent(AnnotationIntent.FREE_TEXT_CALLOUT);
	}

	/**
	 * Creates a callout annotation with the specified bounds
	 */
	public CalloutAnnotation(PdfBounds bounds)
	{
		this(bounds, null);
	}

	/**
	 * Creates a callout annotation with the specified bounds and content
	 */
	public CalloutAnnotation(PdfBounds bounds, String value)
	{
		this();
		setBounds(bounds);
		setContents(value);
		setColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
	}

	/**
	 * Creates a callout annotation with the specified bounds, content and a line
	 * with the specified ending at specified point
	 */
	public CalloutAnnotation(PdfBounds theBounds, String theContent,
			PdfPoint pointAt, LineEndingKind ending)
	{
		this(theBounds, theContent);
		setLine(pointAt(pointAt));
		setLineEnding(ending);
	}

	/**
	 * Creates a callout annotation with the specified bounds, content and a line
	 * with open arrow ending at specified point.
	 */
	public CalloutAnnotation(PdfBounds theBounds, String theContent,
			PdfPoint pointAt)
	{
		this(theBounds, theContent, pointAt, LineEndingKind.OPEN_ARROW);
	}

	@Override
	@AtalaInternal
	public Annotation makeFinalAnnot()
	{
		return new FreeTextCalloutAnnotation();
	}

	@Override
	protected void validateProperties(ProblemList probs, PageRepairContext repCxt)
	{
		super.validateProperties(probs, repCxt);
	}

	private AnnotationRegion locateRegion(PdfPoint other)
	{
		if (this.getBounds().contains(other))
			return AnnotationRegion.INSIDE;
		if (other.getX() <= this.getBounds().getLeft()
				&& other.getY() < this.getBounds().getTop()
				&& other.getY() > this.getBounds().getBottom())
			return AnnotationRegion.LEFT;
		if (other.getX() >= this.getBounds().getRight()
				&& other.getY() < this.getBounds().getTop()
				&& other.getY() > this.getBounds().getBottom())
			return AnnotationRegion.RIGHT;
		if (other.getY() >= this.getBounds().getTop())
			return AnnotationRegion.ABOVE;
		return AnnotationRegion.BELOW;
	}

	/**
	 * Calculates an appropriate call line based on the location of a test point.
	 * You can use the returned {@link CalloutLine} as the argument for {@link CalloutAnnotation#setLine}
	 */
	public CalloutLine pointAt(PdfPoint other)
	{
		PdfPoint topMid;
		switch (locateRegion(other))
		{
			case ABOVE:
				topMid = new PdfPoint((getBounds().getRight() + getBounds().getLeft()) / 2.0,
						getBounds().getTop());
				if (topMid.getX() == other.getX())
					return new TwoPointCalloutLine(other, topMid);
				return new ThreePointCalloutLine(other, topMid,
							   new PdfPoint(topMid.getX(), (other.getY() + topMid.getY()) / 2));
			case BELOW:
				PdfPoint botMid =  new PdfPoint(
						(getBounds().getRight() + getBounds().getLeft()) / 2.0,
						getBounds().getBottom());
				if (botMid.getX() == other.getX())
					return new TwoPointCalloutLine(other, botMid);
				return new ThreePointCalloutLine(other, botMid,
							   new PdfPoint(botMid.getX(), (other.getY() + botMid.getY()) / 2));
			case LEFT:
				PdfPoint leftMid =  new PdfPoint(getBounds().getLeft(),
						(getBounds().getTop() + getBounds().getBottom()) / 2.0);
				if (leftMid.getY() == other.getY())
					return new TwoPointCalloutLine(other, leftMid);
				return new ThreePointCalloutLine(other, leftMid,
							   new PdfPoint((other.getX() + leftMid.getX()) / 2, leftMid.getY()));
			case RIGHT:
				PdfPoint rightMid =  new PdfPoint(getBounds().getRight(),
						(getBounds().getTop() + getBounds().getBottom()) / 2.0);
				if (rightMid.getY() == other.getY())
					return new TwoPointCalloutLine(other, rightMid);
				return new ThreePointCalloutLine(other, rightMid, 
							   new PdfPoint((other.getX() + rightMid.getX()) / 2, rightMid.getY()));
			case INSIDE:
				// a point inside the bounds is joined straight to the middle of the top edge
				return new TwoPointCalloutLine(other,
						new PdfPoint((getBounds().getRight() + getBounds().getLeft()) / 2.0,
						getBounds().getTop()));
		}
		throw new IllegalArgumentException(); // unexpected state
	}

	@Override
	@AtalaInternal
	public void initializeFromMLAnnot(PdfGeneratedPage parent,
			GlobalResources globResources, PdfDocument2 owner, PdfPage parentPage,
			Annotation src, ImportedObjectManager importContext)
	{
		throwOnIncorrectAnnotationType(src, FreeTextCalloutAnnotation.class);

		super.initializeFromMLAnnot(parent, globResources,
				owner, parentPage, src, importContext);

		FreeTextCalloutAnnotation ca = ObjectCasts.as(src, FreeTextCalloutAnnotation.class);
		if (ca.getCL() != null)
		{
			if (ca.getCL().length == 4)
			{
				this.setLine(new TwoPointCalloutLine(
						new PdfPoint(ca.getCL()[0], ca.getCL()[1]),
						new PdfPoint(ca.getCL()[2], ca.getCL()[3])));
			}
			else if (ca.getCL().length == 6)
			{
				this.setLine(new ThreePointCalloutLine(
						new PdfPoint(ca.getCL()[0], ca.getCL()[1]),
						new PdfPoint(ca.getCL()[4], ca.getCL()[5]),
						new PdfPoint(ca.getCL()[2], ca.getCL()[3])));
			}
		}

		this.setLineEnding(
				LineEndingKind.fromMLLineEndingStyle(ca.getLE()));
	}

	@Override
	@AtalaInternal
	public void projectProperties(Annotation annot,
			PdfPageRenderer parentRenderer, RenderingContext context)
	{
		throwOnIncorrectAnnotationType(annot, FreeTextCalloutAnnotation.class);

		super.projectProperties(annot, parentRenderer, context);

		FreeTextCalloutAnnotation mlCallout = ObjectCasts.as(annot, FreeTextCalloutAnnotation.class);
		if (this.getLine() != null)
			mlCallout.setCL(this.getLine().toDoubleArray());

		mlCallout.setLE(this.getLineEnding().toMLLineEndingStyle());
	}

	public final CalloutLine getLine()
	{
		return readLine();
	}

	public final void setLine(CalloutLine value)
	{
		storeLine(throwIfReadOnly(value));
	}
	
	private CalloutLine readLine()
	{
		return line;
	}
	
	private void storeLine(CalloutLine value)
	{
		line = value;
	}
	
	public final LineEndingKind getLineEnding()
	{
		return readLineEnding();
	}

	public final void setLineEnding(LineEndingKind value)
	{
		storeLineEnding(throwIfReadOnly(value));
	}
	
	private LineEndingKind readLineEnding()
	{
		return lineEnding;
	}
	
	private void storeLineEnding(LineEndingKind value)
	{
		lineEnding = value;
	}
}
