package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;
import com.ixleza.pdfdoc.generating.exporting.FontAggregator;
import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.rendering.PageContentRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;
import com.ixleza.pdfdoc.generating.rendering.RenderingContext;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.validation.PageRepairContext;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.Annotation;
import com.ixleza.pdfdoc.midlevel.FreeTextAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;

/**
 * Represents a free text annotation (an annotation that displays text directly
 * on the page).
 * 
 * <p>
 * The inset area must lie within the annotation's bounds. Its distances from
 * each side of the {@code TextBoxAnnotation}'s bounds are written to the
 * annotation's RD entry.
 * 
 */
public class TextBoxAnnotation extends BaseMarkupAnnotation {

    private static String firstString;

    private static final String[] strings;

    /* Decodes the class's string table. */
    static {
	String[] decoded = new String[13];
	String[] target = decoded;
	int index = 0;
	String source = "";
	int nextState = 12;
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
				key = 14;
				break;
			    case 1:
				key = 30;
				break;
			    case 2:
				key = 28;
				break;
			    case 3:
				key = 19;
				break;
			    default:
				key = 22;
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
			    target = decoded;
			    index = 3;
			    source = "";
			    nextState = 2;
			    continue outer;
			case 2:
			    target[index] = value;
			    target = decoded;
			    index = 4;
			    source = "";
			    nextState = 3;
			    continue outer;
			case 3:
			    target[index] = value;
			    target = decoded;
			    index = 5;
			    source = "";
			    nextState = 4;
			    continue outer;
			case 4:
			    target[index] = value;
			    target = decoded;
			    index = 6;
			    source = "";
			    nextState = 5;
			    continue outer;
			case 5:
			    target[index] = value;
			    target = decoded;
			    index = 7;
			    source = "";
			    nextState = 6;
			    continue outer;
			case 6:
			    target[index] = value;
			    target = decoded;
			    index = 8;
			    source = "";
			    nextState = 7;
			    continue outer;
			case 7:
			    target[index] = value;
			    target = decoded;
			    index = 9;
			    source = "";
			    nextState = 8;
			    continue outer;
			case 8:
			    target[index] = value;
			    target = decoded;
			    index = 10;
			    source = "";
			    nextState = 9;
			    continue outer;
			case 9:
			    target[index] = value;
			    target = decoded;
			    index = 11;
			    source = "";
			    nextState = 10;
			    continue outer;
			case 10:
			    target[index] = value;
			    target = decoded;
			    index = 12;
			    source = "\u0046\u007b\u0070\u0065\u0073\u007a\u0077\u007f\u0072";
			    nextState = 11;
			    continue outer;
			case 11:
			    target[index] = value;
			    strings = decoded;
			    break outer;
			case 12:
			    firstString = value;
			    source = "";
			    nextState = -1;
			    continue outer;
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
     * Corresponds to the DA entry in the dictionary of free-text annotations.
     */
    private PdfTextAppearance defaultTextAppearance;

    /**
     * Corresponds to the Q entry in the dictionary.
     */
    private AnnotationTextAlignment textAlignment = AnnotationTextAlignment.LEFT;

    /**
     * Corresponds to the DS entry in the dictionary.
     */
    private String defaultRichTextStyleString;

    /**
     * Corresponds to the BE entry in the dictionary, these are effects
     * associated with drawing the border.
     */
    private BorderEffect effect;

    /**
     * Corresponds to the RD entry in the dictionary.
     */
    private PdfBounds insetArea;

    /**
     * Constructs a new {@code TextBoxAnnotation}.
     */
    public TextBoxAnnotation() {
	super();
	this.setIntent(AnnotationIntent.FREE_TEXT);
    }
    
    /**
     * Defines the default font size used in creating the default appearance
     * dictionary.
     */
    private static final double defaultFontSize = 10.0;

    /**
     * Constructs a new {@code TextBoxAnnotation} with the given
     * {@code bounds}.
     * 
     * @param bounds bounds of this annotation
     */
    public TextBoxAnnotation(PdfBounds bounds) {
	this(bounds, null);
    }

    /**
     * Constructs a new {@code TextBoxAnnotation} and establishes its
     * {@code bounds} and {@code contents}.
     * 
     * <p>
     * The text-box's default appearance uses the default font size.
     * 
     * @param bounds the required bounds of the annotation
     * @param contents the value of the annotation's contents 
     */
    public TextBoxAnnotation(PdfBounds bounds, String contents) {
    this();
	setBounds(bounds);
	setContents(contents);
    this.setDefaultTextAppearance(new PdfTextAppearance(strings[12], defaultFontSize));
    }

    @AtalaInternal
    @Override
    @SuppressWarnings("hiding")
    public Annotation makeFinalAnnot() {
	return new FreeTextAnnotation();
    }

    @Override
    @SuppressWarnings("hiding")
    protected void validateProperties(ProblemList output,
	    PageRepairContext context) {
	super.validateProperties(output, context);
	
	if (getInsetArea() != null && !getBounds().contains(getInsetArea()))
	    output.add(new AnnotationPropertyProblem(this,
		strings[8],
		strings[10],
		PdfRepairConsequences.minor(strings[3]),
		context, new InsetAreaClearRepair(this)));
	
	if (getDefaultTextAppearance() == null)
	    output.add(new AnnotationPropertyProblem(this,
		strings[7],
		strings[5],
		PdfRepairConsequences
		    .minor(strings[2]),
		context, new DefaultAppearanceRepair(this)));
	
	else {
	    if (getDefaultTextAppearance().getFontName() == null)
		output.add(new AnnotationPropertyProblem(this,
		    strings[1],
		    strings[9],
		    PdfRepairConsequences.minor(strings[4]),
		    context, new FontNameRepair2(this)));
	    
	    if (getDefaultTextAppearance().getFontSize() <= 0)
		output.add(new AnnotationPropertyProblem(this,
		    strings[6],
		    strings[0],
		    PdfRepairConsequences.minor(strings[11]),
		    context, new FontSizeRepair(this)));
	}
    }

    @Override
    @SuppressWarnings("hiding")
    @AtalaInternal
    public void initializeFromMLAnnot(PdfGeneratedPage initializer,
	    GlobalResources g, PdfDocument2 destinationDoc,
	    PdfPage destinationPage, Annotation annot,
	    ImportedObjectManager importContext) {
	throwOnIncorrectAnnotationType(annot, FreeTextAnnotation.class);
	super.initializeFromMLAnnot(initializer, g, destinationDoc,
	    destinationPage, annot, importContext);
	FreeTextAnnotation ml = ObjectCasts.as(annot, FreeTextAnnotation.class);
	this.setTextAlignment(AnnotationTextAlignment.fromMLAnnotationQuadding(ml.getQ()));
	
	if (getAppearance() == null)
	    this.setDefaultTextAppearance(PdfForm.dAStringToAPdfTextAppearance(
		destinationDoc, initializer.getImportResourceInfo(),
		ml.getDA()));

	this.setDefaultRichTextStyleString(ml.getDS());

	/* Process the BE and RD entries. */
	this.setEffect(BorderEffect.fromMLBorderEffect(ml.getBE()));

	if (ml.getRD() != null && ml.getRD().length == 4) {
	    this.setInsetArea(new PdfBounds(
		getBounds().getLeft() + ml.getRD()[0],
		getBounds().getBottom() + ml.getRD()[3],
		getBounds().getWidth() - (ml.getRD()[2] + ml.getRD()[0]),
		getBounds().getHeight() - (ml.getRD()[3] + ml.getRD()[1])));
	}
    }

    @SuppressWarnings("hiding")
    @Override
    @AtalaInternal
    public void projectProperties(Annotation annot,
	    PdfPageRenderer pageRenderer, RenderingContext repairInfo) {
	throwOnIncorrectAnnotationType(annot, FreeTextAnnotation.class);
	super.projectProperties(annot, pageRenderer, repairInfo);
	FreeTextAnnotation ml = ObjectCasts.as(annot, FreeTextAnnotation.class);
	ml.setQ(this.getTextAlignment().toMLAnnotationQuadding());
	PageContentRenderer contentRenderer = ObjectCasts.as(pageRenderer,
	    PageContentRenderer.class);
	if (contentRenderer != null) {
	    PdfPage page = repairInfo.getProxy().getPage();
	    if (page != null)
		ml.setDA(daString(contentRenderer, page,
		    this.getDefaultTextAppearance(),
		    repairInfo.getPageImportResourceInfo()));
	}

	if (this.getEffect() != null) {
	    ml.setBE(this.getEffect().toMLBorderEffect());
	}

	if (getInsetArea() != null && !getInsetArea().isEmpty()) {
	    double[] rd = new double[4];
	    rd[0] = getInsetArea().getLeft() - getBounds().getLeft();
	    rd[1] = getBounds().getTop() - getInsetArea().getTop();
	    rd[2] = getBounds().getRight() - getInsetArea().getRight();
	    rd[3] = getInsetArea().getBottom() - getBounds().getBottom();
	    ml.setRD(rd);
	}
    }

    /**
     * Builds a default appearance string from the given appearance, using the
     * font name aggregated into the page's resources.
     * 
     * @param appearance may be null, in which case the routine returns null
     */
    @AtalaInternal
    static String daString(PageContentRenderer renderer, PdfPage page,
	    PdfTextAppearance appearance, PdfImportContext importResourceInfo) {
	if (appearance == null)
	    return null;
	FontAggregator fa = new FontAggregator(renderer.getContext(),
	    page.getResources(), importResourceInfo);

	String da = appearance.toDAString("" + fa.aggregateFont(
	    renderer.getLocalResources(), renderer.getGlobalResources(),
	    appearance.getFontName()));
	return da;
    }

    /**
     * Default appearance; must describe a font (e.g. "/Helv 12").
     * 
     * @return the default text appearance
     */
    public final PdfTextAppearance getDefaultTextAppearance() {
    return this.fetchDefaultTextAppearance();
    }

    /**
     * Default appearance; must describe a font (e.g. "/Helv 12").
     * 
     * @param value a descriptive default text appearance, must include a font name
     */
    public final void setDefaultTextAppearance(final PdfTextAppearance value) {
	this.storeDefaultTextAppearance(throwIfReadOnly(value));
    }

    private PdfTextAppearance fetchDefaultTextAppearance() {
	
	return defaultTextAppearance;
    }

    private void storeDefaultTextAppearance(final PdfTextAppearance value) {
	
	defaultTextAppearance = value;
    }

    /**
     * Gets the alignment for text.
     */
    public final AnnotationTextAlignment getTextAlignment() {
	return this.fetchTextAlignment();
    }

    /**
     * Specifies the alignment for text.
     * 
     * <p>
     * Default value: left-justified.
     * 
     * @param value the given alignment
     */
    public final void setTextAlignment(final AnnotationTextAlignment value) {
	this.storeTextAlignment(throwIfReadOnly(value));
    }

    private final AnnotationTextAlignment fetchTextAlignment() {
	
	return textAlignment;
    }

    private void storeTextAlignment(final AnnotationTextAlignment value) {
	
	textAlignment = value;
    }

    /**
     * Gets a style string for the annotation.
     */
    public final String getDefaultRichTextStyleString() {
	return this.fetchDefaultRichTextStyleString();
    }

    /**
     * Specifies a style string for the annotation.
     * 
     * @param value the given style string
     */
    public final void setDefaultRichTextStyleString(final String value) {
	this.storeDefaultRichTextStyleString(throwIfReadOnly(value));
    }

    private String fetchDefaultRichTextStyleString() {
	return defaultRichTextStyleString;
    }

    private void storeDefaultRichTextStyleString(final String value) {
	defaultRichTextStyleString = value;
    }

    /**
     * Gets the effect associated with the annotation. 
     */
    public final BorderEffect getEffect() {
	return this.fetchEffect();
    }

    /**
     * Specifies the effect associated with the annotation's border. 
     * May be null.
     * 
     * @param value the effect
     */
    public final void setEffect(final BorderEffect value) {
	this.storeEffect(throwIfReadOnly(value));
    }

    private BorderEffect fetchEffect() {
      	return effect;
    }

    private void storeEffect(final BorderEffect value) {
       effect = value;
    }

    /**
     * Gets the inset area, or maximum bounds in default user space units, of text.
     */
    public final PdfBounds getInsetArea() {
	return this.fetchInsetArea();
    }

    /**
     * Specify the inset area, or maximum bounds in default user space units, of text. 
     * 
     * <p>
     * A rectangle within which the annotation's text should be displayed,
     * or null. This rectangle should be included within the annotation bounds.
     * 
     * @param value the given bounds
     */
    public final void setInsetArea(final PdfBounds value) {
	this.storeInsetArea(throwIfReadOnly(value));
    }

    private final PdfBounds fetchInsetArea() {
	
	return insetArea;
    }

    private void storeInsetArea(final PdfBounds value) {
	
	insetArea = value;
    }
}
