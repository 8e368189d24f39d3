package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.actions.PdfAction;
import com.ixleza.pdfdoc.actions.PdfDestination;
import com.ixleza.pdfdoc.actions.PdfURIAction;
import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfQuadrilateralCollection;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.CatalogMemo;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;

import java.net.URI;

/**
 * Represents a PDF link annotation.
 */
public class LinkAnnotation extends BaseAnnotation
{
    //#region Constructors
    /**
     * Creates a new LinkAnnotation.
     * 
     * @param initialBounds The bounds of this annotation, in default PDF coordinate space.
     */
    public LinkAnnotation(PdfBounds initialBounds)
    {
        // All constructors end here or in the two-argument constructor, so every link starts with
        // empty regions and the INVERT highlight.
        super();
        setBounds(initialBounds);
        setRegions(new PdfQuadrilateralCollection());
        setHighlightAppearance(LinkHighlightAppearance.INVERT);
    }

    /**
     * Creates a new LinkAnnotation with a single clickAction.
     * 
     * @param initialBounds The bounds of this annotation, in default PDF coordinate space.
     * @param clickAction The single action to be executed when this link is clicked.
     */
    public LinkAnnotation(PdfBounds initialBounds, PdfAction clickAction)
    {
        super();
        // The action is checked before any state is set, so this constructor never puts a null
        // action into the click actions.
        if (clickAction == null)
            throw new IllegalArgumentException(nullActionMessage);
        setBounds(initialBounds);
        setRegions(new PdfQuadrilateralCollection());
        setHighlightAppearance(LinkHighlightAppearance.INVERT);
        getClickActions().add(clickAction);
    }

    /**
     * Creates a new LinkAnnotation with an external link as its default click action.
     * 
     * @param initialBounds The bounds of this annotation, in default PDF coordinate space.
     * @param action The single URI to which the link goes.
     */
    public LinkAnnotation(PdfBounds initialBounds, URI action)
    {
        this(initialBounds, new PdfURIAction(action));
    }

    /**
     * Creates a new LinkAnnotation with an internal link as its default click action.
     * 
     * @param initialBounds The bounds of this annotation, in default PDF coordinate space.
     * @param pageNumber The page number where the link goes.
     */
    public LinkAnnotation(PdfBounds initialBounds, int pageNumber)
    {
        // Delegates to the action constructor, so the destination's null check applies here too.
        this(initialBounds, PdfDestination.fitBoundsWidthAction(pageNumber, null));
    }

    /**
     * Creates a new LinkAnnotation with empty bounds.
     */
    public LinkAnnotation()
    {
        // A link made this way has no click action until one is added to getClickActions().
        this(PdfBounds.empty());
    }
    //#endregion


    //#region Base Class Implementation (and other internal)
    /**
     * Creates a new mid-level link annotation.
     * 
     * @return The newly-created mid-level link annotation.
     */
    @Override
    @AtalaInternal
    public Annotation makeFinalAnnot()
    { return new CatalogMemo(); }

    @Override
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage newPage, GlobalResources resources, PdfDocument2 mlDoc, PdfPage mlPage, Annotation mlAnnotation, ImportedObjectManager oManager)
    {
        // The type is checked before the base class reads anything, so a wrong annotation type
        // fails before any state is copied.
        throwOnIncorrectAnnotationType(mlAnnotation, CatalogMemo.class);
        super.initializeFromMLAnnot(newPage, resources, mlDoc, mlPage, mlAnnotation, oManager);
        CatalogMemo mlLinkAnnot = ObjectCasts.as(mlAnnotation, CatalogMemo.class);

        // A missing or unknown /H value comes back as INVERT, matching the constructors' default.
        setHighlightAppearance(LinkHighlightAppearance.fromMLAnnotationHighlightMode(mlLinkAnnot.getH()));
        // Quad points from the source are added to the regions list created in the constructor.
        getRegions().populate(mlLinkAnnot.getQuadPoints());
    }

    @Override
    @AtalaInternal
    public void projectProperties(Annotation mlAnnot, PdfPageRenderer renderer, RenderingContext rc)
    {
        throwOnIncorrectAnnotationType(mlAnnot, CatalogMemo.class);
        super.projectProperties(mlAnnot, renderer, rc);
        CatalogMemo mlLinkAnnotation = ObjectCasts.as(mlAnnot, CatalogMemo.class);

        // Setting the highlight mode from the enum always writes one of N, I, O or P.
        mlLinkAnnotation.setH(getHighlightAppearance().toMLAnnotationHighlightMode());
        // The regions are flattened to a double array. Each quadrilateral contributes its corner
        // coordinates in sequence.
        mlLinkAnnotation.setQuadPoints(getRegions().toDoubleArray());
        // If there are quad points, expand the bounds to the outer edge of the quads.
        if (mlLinkAnnotation.getQuadPoints() != null)
            setBounds(TextMarkupAnnotation.expandBounds(getBounds(), getRegions()));
    }
    //#endregion


    //#region Properties
    /**
     * The quadrilateral regions this is the link for.
     */
    public final PdfQuadrilateralCollection getRegions()
    { return regions; }
    private final void setRegions(PdfQuadrilateralCollection newValue)
    { regions = newValue; }
    private PdfQuadrilateralCollection regions;


    public final LinkHighlightAppearance getHighlightAppearance()
    { return getHighlightAppearanceValue(); }

    /**
     * throwIfReadOnly returns the value it checks, so a read-only annotation rejects the change
     * before the field is written.
     */
    public final void setHighlightAppearance(LinkHighlightAppearance newValue)
    { setHighlightAppearanceValue(throwIfReadOnly(newValue)); }

    private final LinkHighlightAppearance getHighlightAppearanceValue()
    { return highlightAppearance; }

    private void setHighlightAppearanceValue(LinkHighlightAppearance newValue)
    { highlightAppearance = newValue; }

    private LinkHighlightAppearance highlightAppearance;
    //#endregion

    private static final String nullActionMessage;
    /**
     * The message is built once, when the class is loaded, before any constructor can throw it.
     */
    static
    {
        nullActionMessage = decode("");
    }

    // Reverses the XOR encoding applied to the stored strings.
    private static String decode(String encoded)
    {
        // The key cycles every five characters, so character i uses the key at position i % 5. The
        // result is interned, so equal texts share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 31; break;
                case 1: key = 47; break;
                case 2: key = 108; break;
                case 3: key = 71; break;
                default: key = 19; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
