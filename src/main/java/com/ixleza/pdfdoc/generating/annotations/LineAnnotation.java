package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfLineAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * A Line annotation.
 */
public class LineAnnotation extends BaseMarkupAnnotation
{
    private PdfDictionary2 measure;

    /**
     * Always two entries: index 0 is the start ending and 1 the end ending; projection reads both.
     */
    private LineEndingKind[] lineEnding = new LineEndingKind[] {LineEndingKind.NONE, LineEndingKind.NONE};

    private LineUsageKind usage;
    private PdfPoint startPt;
    private PdfPoint endPt;
    private double leaderLineLength;
    private double leaderLineExtensionLength;
    private double leaderLineOffset;
    private boolean isCaptioned;
    /**
     * The empty point means no offset; projection writes CO only when the offset differs from it.
     */
    private PdfPoint captionOffset = PdfPoint.empty();
    private CaptionPositionKind captionPositioning = CaptionPositionKind.INLINE;

    /**
     * Index 0 is the message for a negative extension length; indexes 1 to 3 build the leader line
     * problem.
     */
    private static final String[] messages;
    static
    {
        messages = new String[] {decode(""), decode(""), decode(""), decode("")};
    }


    //#region Constructors
    /**
     * Initializes a new instance of the LineAnnotation class.
     */
    public LineAnnotation()
    { setUsage(LineUsageKind.LINE); }

    /**
     * Initializes a new instance of the LineAnnotation class.
     * 
     * @param startPoint The point where the line starts.
     * @param endPoint The point where the line ends.
     */
    public LineAnnotation(PdfPoint startPoint, PdfPoint endPoint)
    {
        setUsage(LineUsageKind.LINE);
        startPt = startPoint;
        endPt = endPoint;
        // The setters run the read-only check and recompute the bounds from both points.
        setStartPt(startPoint);
        setEndPt(endPoint);
    }
    //#endregion


    //#region Base Class Implementation (and other internal)
    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot()
    { return new PdfLineAnnotation(); }

    @Override
    protected void validateProperties(ProblemList problemList, PageRepairContext context)
    {
        super.validateProperties(problemList, context);
        // An extension with a zero leader length is reported as a minor problem, repaired by
        // copying the extension length.
        if (getLeaderLineExtensionLength() > 0.0 && getLeaderLineLength() == 0.0)
            problemList.add(new AnnotationPropertyProblem(this, messages[3], messages[2], PdfRepairConsequences.minor(messages[1]), context, new LeaderLineLengthRepair(this)));
    }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage page, GlobalResources resources, PdfDocument2 mlDocument, PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager oManager)
    {
        throwOnIncorrectAnnotationType(mlAnnotation, PdfLineAnnotation.class);
        super.initializeFromMLAnnot(page, resources, mlDocument, mlPage, mlAnnotation, oManager);
        PdfLineAnnotation mlAnnot = ObjectCasts.as(mlAnnotation, PdfLineAnnotation.class);

        measure = mlAnnot.getMeasure();
        // L is read as x1, y1, x2, y2; fewer than four values throws.
        setStartPt(new PdfPoint(mlAnnot.getL()[0], mlAnnot.getL()[1]));
        setEndPt(new PdfPoint(mlAnnot.getL()[2], mlAnnot.getL()[3]));
        setUsage(LineUsageKind.fromMLAnnotIntent(mlAnnot.getIT()));
        // Without LE both endings keep their current values, NONE by default.
        if (mlAnnot.getLE() != null)
        {
            // Writes go straight into the array returned by getLineEnding, which is the field
            // itself.
            getLineEnding()[0] = PolygonAnnotation.parseLineEnding(mlAnnot.getLE(), 0);
            getLineEnding()[1] = PolygonAnnotation.parseLineEnding(mlAnnot.getLE(), 1);
        }
        setLeaderLineLength(mlAnnot.getLL());
        // A negative LLE in the source makes setLeaderLineExtensionLength throw, so loading fails.
        setLeaderLineExtensionLength(mlAnnot.getLLE());
        setLeaderLineOffset(mlAnnot.getLLO());
        setIsCaptioned(mlAnnot.getCap());
        setCaptionPositioning(CaptionPositionKind.fromMLCapPosition(mlAnnot.getCP()));
        // CO is taken only with exactly two values; otherwise the offset keeps its current value.
        if (mlAnnot.getCO() != null && mlAnnot.getCO().length == 2)
        {
            setCaptionOffset(new PdfPoint(mlAnnot.getCO()[0], mlAnnot.getCO()[1]));
        }
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation mlAnnotation, PdfPageRenderer renderer, RenderingContext context)
    {
        throwOnIncorrectAnnotationType(mlAnnotation, PdfLineAnnotation.class);
        super.projectProperties(mlAnnotation, renderer, context);
        PdfLineAnnotation mlAnnot = ObjectCasts.as(mlAnnotation, PdfLineAnnotation.class);

        mlAnnot.setMeasure(measure);

        // A new four-element array in the same x1, y1, x2, y2 order used when reading.
        mlAnnot.setL(new double[4]);
        mlAnnot.getL()[0] = getStartPt().getX();
        mlAnnot.getL()[1] = getStartPt().getY();
        mlAnnot.getL()[2] = getEndPt().getX();
        mlAnnot.getL()[3] = getEndPt().getY();

        // Cleared first so that projecting again does not append a second pair of endings.
        mlAnnot.getLE().clear();
        mlAnnot.getLE().add(getLineEnding()[0].toMLLineEndingStyle());
        mlAnnot.getLE().add(getLineEnding()[1].toMLLineEndingStyle());
        mlAnnot.setLL(getLeaderLineLength());
        mlAnnot.setLLE(getLeaderLineExtensionLength());
        mlAnnot.setLLO(getLeaderLineOffset());
        mlAnnot.setCap(getIsCaptioned());
        mlAnnot.setCP(getCaptionPositioning().toMLCapPosition());
        // null is passed when the offset equals the empty point.
        double[] co = null;
        if (!getCaptionOffset().equals(PdfPoint.empty()))
            co = new double[] {getCaptionOffset().getX(), getCaptionOffset().getY()};
        mlAnnot.setCO(co);
    }
    //#endregion


    /**
     * Recomputes the bounds as the rectangle spanned by the start and end points.
     */
    private void updateBounds()
    {
        // Bounds are recomputed only once both points are set; until then they keep their previous
        // value. Example: (10,20) to (4,8) gives x 4, y 8, width 6, height 12.
        if (getStartPt() != null && getEndPt() != null)
            setBounds(new PdfBounds(Math.min(getStartPt().getX(), getEndPt().getX()), Math.min(getStartPt().getY(), getEndPt().getY()), Math.abs(getEndPt().getX() - getStartPt().getX()), Math.abs(getEndPt().getY() - getStartPt().getY())));
    }


    //#region Other Properties
    /**
     * The kind of annotation this is.
     */
    public final LineUsageKind getUsage()
    { return getUsageKind(); }

    /**
     * The kind of annotation this is.
     */
    public final void setUsage(LineUsageKind newVal)
    { setUsageKind(throwIfReadOnly(newVal)); }

    private LineUsageKind getUsageKind()
    { return usage; }

    private void setUsageKind(LineUsageKind newVal)
    { usage = newVal; }

    /**
     * The coordinates, in default PDF coordinate space, describing the start point of the line.
     */
    public final PdfPoint getStartPt()
    { return startPt; }

    /**
     * The coordinates, in default PDF coordinate space, describing the start point of the line.
     */
    public final void setStartPt(PdfPoint newVal)
    {
        // Both point setters recompute the bounds, so the bounds follow the line.
        startPt = throwIfReadOnly(newVal);
        updateBounds();
    }

    /**
     * The coordinates, in default PDF coordinate space, describing the end point of the line.
     */
    public final PdfPoint getEndPt()
    { return endPt; }

    /**
     * The coordinates, in default PDF coordinate space, describing the end point of the line.
     */
    public final void setEndPt(PdfPoint newVal)
    {
        endPt = throwIfReadOnly(newVal);
        updateBounds();
    }

    /**
     * The line-ending styling associated with this line.
     */
    public final LineEndingKind[] getLineEnding()
    { return lineEnding; }

    /**
     * The absolute length of leader lines, in 1/72nds of an inch
     */
    public final double getLeaderLineLength()
    { return getLeaderLineLengthValue(); }

    /**
     * The absolute length of leader lines, in 1/72nds of an inch
     */
    public final void setLeaderLineLength(double newVal)
    { setLeaderLineLengthValue(throwIfReadOnly(newVal)); }

    private double getLeaderLineLengthValue()
    { return leaderLineLength; }

    private void setLeaderLineLengthValue(double newVal)
    { leaderLineLength = newVal; }

    /**
     * The absolute length of leader line extensions, beyond the line endpoints, in 1/72nds of an inch
     */
    public final double getLeaderLineExtensionLength()
    { return leaderLineExtensionLength; }

    /**
     * The absolute length of leader line extensions, beyond the line endpoints, in 1/72nds of an inch
     */
    public final void setLeaderLineExtensionLength(double newVal)
    {
        // Unlike the other setters, this one rejects negative values; zero is allowed.
        throwIfReadOnly(newVal);
        if (newVal < 0)
            throw new IllegalArgumentException(messages[0]);
        leaderLineExtensionLength = newVal;
    }

    /**
     * The absolute length of leader line offsets [drawing the line in a parallel path parallel to the line where they end].
     */
    public final double getLeaderLineOffset()
    { return getLeaderLineOffsetValue(); }

    /**
     * The absolute length of leader line offsets [drawing the line in a parallel path parallel to the line where they end].
     */
    public final void setLeaderLineOffset(double newVal)
    { setLeaderLineOffsetValue(throwIfReadOnly(newVal)); }

    private double getLeaderLineOffsetValue()
    { return leaderLineOffset; }

    private void setLeaderLineOffsetValue(double newVal)
    { leaderLineOffset = newVal; }

    /**
     * Indicates whether this line should have a caption.
     */
    public final boolean getIsCaptioned()
    { return getIsCaptionedValue(); }

    /**
     * Indicates whether this line should have a caption.
     */
    public final void setIsCaptioned(boolean newVal)
    { setIsCaptionedValue(throwIfReadOnly(newVal)); }

    private boolean getIsCaptionedValue()
    { return isCaptioned; }

    private void setIsCaptionedValue(boolean newVal)
    { isCaptioned = newVal; }

    /**
     * The caption offset, specified as a 2D vector from the caption default position.
     */
    public final PdfPoint getCaptionOffset()
    { return getCaptionOffsetValue(); }

    /**
     * The caption offset, specified as a 2D vector from the caption default position.
     */
    public final void setCaptionOffset(PdfPoint newVal)
    { setCaptionOffsetValue(throwIfReadOnly(newVal)); }

    private PdfPoint getCaptionOffsetValue()
    { return captionOffset; }

    private void setCaptionOffsetValue(PdfPoint newVal)
    { captionOffset = newVal; }

    /**
     * The position, relative to the line, where the caption should be placed.
     */
    public final CaptionPositionKind getCaptionPositioning()
    { return getCaptionPositioningValue(); }

    /**
     * The position, relative to the line, where the caption should be placed.
     */
    public final void setCaptionPositioning(CaptionPositionKind newVal)
    { setCaptionPositioningValue(throwIfReadOnly(newVal)); }

    private CaptionPositionKind getCaptionPositioningValue()
    { return captionPositioning; }

    private void setCaptionPositioningValue(CaptionPositionKind newVal)
    { captionPositioning = newVal; }
    //#endregion

    // Reverses the XOR encoding applied to the stored strings.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 27; break;
                case 1: key = 42; break;
                case 2: key = 40; break;
                case 3: key = 49; break;
                default: key = 9; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
