package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.geometry.PdfPoint;

/**
 * A callout line for the free-text annotation. 
 * 
 * <p>
 * Its coordinates are given as the starting and ending points of the line.
 * 
 */
public class TwoPointCalloutLine extends CalloutLine {

	/**
	 * Constructs a new callout for a {@code FreeTextAnnotation} using the given starting and ending points.
	 * 
	 * @param startPoint starting point of the callout line
	 * @param endPoint ending point of the callout line
	 */
    public TwoPointCalloutLine(PdfPoint startPoint, PdfPoint endPoint) {
    	
	// The end point is checked before the start point, so when both are null the message thrown is
	// messages[2], not messages[0].
	if (endPoint == null)
	    throw new IllegalArgumentException(messages[2]);
	
	// The setters reject null, so after construction neither getter returns null.
	this.setStartPoint(startPoint);
	this.setEndPoint(endPoint);
    }

    @Override
    public double[] toDoubleArray() {
	// Four numbers in the order start x, start y, end x, end y.
	return new double[] { 
	    this.getStartPoint().getX(), this.getStartPoint().getY(),
	    this.getEndPoint().getX(), this.getEndPoint().getY() };
    }

    /**
     * Gets the starting point of the callout.
     */
    public final PdfPoint getStartPoint() {
	
		return startPoint;
    }

    public final void setStartPoint(final PdfPoint value) {
	
		if (value == null)
		    throw new IllegalArgumentException(messages[0]);
	
		startPoint = value;
    }

    /**
     * Gets the ending point of the callout.
     */
    public final PdfPoint getEndPoint() {
    	
		return endPoint;
    }

    public final void setEndPoint(final PdfPoint value) {
    	
		if (value == null)
		    throw new IllegalArgumentException(messages[1]);
		
		endPoint = value;
    }

    /**
     * Index 0 is for a null start point, 1 for a null end point through the setter, 2 for a null
     * end point in the constructor.
     */
    private static final String[] messages;

    /* Decodes the messages used when a point is null. */
    static {
		// Decodes three messages in turn, XOR-ing each character with a key chosen by its position
		// mod 5; the state runs default, 0, 1 and fills indexes 0, 1 and 2 in that order before
		// the array is published.
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String source = "";
		int nextState = -1;
		outer: while (true) {
		    int state = nextState;
		    char[] chars = source.toCharArray();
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
					key = 115;
					break;
				    case 1:
					key = 16;
					break;
				    case 2:
					key = 36;
					break;
				    case 3:
					key = 12;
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
			    switch (state) {
				case 0:
				    target[index] = value;
				    target = decoded;
				    index = 2;
				    source = "";
				    nextState = 1;
				    continue outer;
				case 1:
				    target[index] = value;
				    messages = decoded;
				    break outer;
				default:
				    target[index] = value;
				    target = decoded;
				    index = 1;
				    source = "";
				    nextState = 0;
				    continue outer;
			    }
			}
			phase = 0;
		    }
		}
    }

    /**
     * The starting point of the callout line.
     *
     */
    private PdfPoint startPoint;

    /**
     * The ending point of the callout line.
     *
     */
    private PdfPoint endPoint;
}
