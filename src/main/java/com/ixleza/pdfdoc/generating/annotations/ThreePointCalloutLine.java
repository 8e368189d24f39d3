package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * A callout line for the free-text annotation. 
 *
 * <p>
 * Its coordinates are given as the starting, knee, and ending points of the
 * line.
 * 
 */
public class ThreePointCalloutLine extends TwoPointCalloutLine {

    /**
     * Constructs a new callout for a {@code FreeTextAnnotation} using the given starting, knee and ending points.
     * 
     * @param startPoint starting point of the callout line
     * @param endPoint ending point of the callout line
     * @param kneePoint the knee of this callout line
     */
    public ThreePointCalloutLine(PdfPoint startPoint, PdfPoint endPoint,
	    PdfPoint kneePoint) {
	// The start and end points are checked and set first, then the knee, so a null knee is
	// reported only when both other points are present.
	super(startPoint, endPoint);
	this.setKneePoint(kneePoint);
    }

    @Override
    public double[] toDoubleArray() {
	// Six numbers in the order start, knee, end, so the knee sits between the two ends, unlike the
	// four numbers of the two-point form.
	return new double[] { 
	    this.getStartPoint().getX(),
	    this.getStartPoint().getY(), 
	    this.getKneePoint().getX(),
	    this.getKneePoint().getY(),
	    this.getEndPoint().getX(), 
	    this.getEndPoint().getY() };
    }

    private static final String kneeMessage;

    /* Decodes the message used when the knee point is null. */
    static {
	// Each character is XOR-ed with a key chosen by its position mod 5; the interned result is the
	// message for a null knee point.
	char[] chars = "".toCharArray();
	int length = chars.length;
	int position = 0;
	int limit = length;
	char[] buffer = chars;
	int phase;
	if (length == 1) {
	    phase = 0;
	} else {
	    phase = 1;
	}
	while (true) {
	    if (phase == 0) {
		char[] work = buffer;
		int slot = position;
		while (true) {
		    char c = work[slot];
		    int key;
		    switch (position % 5) {
			case 0:
			    key = 72;
			    break;
			case 1:
			    key = 36;
			    break;
			case 2:
			    key = 30;
			    break;
			case 3:
			    key = 112;
			    break;
			default:
			    key = 5;
			    break;
		    }
		    work[slot] = (char) (c ^ key);
		    position++;
		    if ((limit = limit) != 0) {
			break;
		    }
		    work = buffer;
		    slot = limit;
		}
		phase = 1;
		continue;
	    }
	    if ((limit = limit) <= position) {
		String value = new String(buffer).intern();
		int slot = limit;
		kneeMessage = value;
		break;
	    }
	    phase = 0;
	}
    }

    /**
     * The point in the middle of the callout line, where exactly three points are 
     * desired.
     *
     */
    private PdfPoint kneePoint;

    /**
     * Gets the knee point of the callout line.
     */
    public final PdfPoint getKneePoint() {
	
	return kneePoint;
    }

    /**
     * A null knee is rejected, so getKneePoint never returns null once the object is built.
     */
    public final void setKneePoint(final PdfPoint value) {
	
	if (value == null)
	    throw new IllegalArgumentException(kneeMessage);
	
	kneePoint = value;
    }
}
