/*
 * Interprets content stream commands by updating a stack of graphics states rather than drawing
 * anything. Path commands map each coordinate pair through the current state's CTM and append the
 * resulting device-space points to that state's path. Line, dash, color and text parameter setters
 * write into the current state, and text commands track a begin/end nesting count along with the
 * text and line matrices. Resources are looked up through a ResourceResolver, either one held by
 * the handler or one passed in.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class ContentStreamHandler implements ContentStreamWriter {
	private ResourceResolver resources_;
	/**
	 * Every command goes through getCurrent(), so it acts on whichever state is on top after the
	 * latest gSave or gRestore.
	 */
	private GraphicsStateStack graphicsStates_;
	/**
	 * Counts beginText calls not yet matched by endText.
	 */
	private int textDepth_ = 0;
	/**
	 * Index 1 is thrown by curveToFar when there is no current point, and index 2 by endText
	 * outside a text object.
	 */
	private static final String[] messages;
    
    public ContentStreamHandler(ResourceResolver provider)
    {
    	// A null resolver is rejected up front, so getResourceProvider never returns null.
    	if (provider == null)
    		throw new IllegalArgumentException();
    	resources_ = provider;
    	graphicsStates_ = new GraphicsStateStack();
    }
    
    public ContentStreamHandler() { this(new DefaultResourceResolver()); }
    
	@Override
	public void begin()
	{
	}

	@Override
	public void newPath()
	{
		graphicsStates_.getCurrent().getCurrentPath().initialize();
	}

	@Override
	public void closePath()
	{
		graphicsStates_.getCurrent().getCurrentPath().closePath();
	}

	@Override
	public void moveTo(double x, double y)
	{
		// Points are stored already transformed, so a later transform() call does not move points
		// that are already in the path.
		graphicsStates_.getCurrent().getCurrentPath().moveTo(transform(x,y));
	}

	@Override
	public void lineTo(double x, double y)
	{
		graphicsStates_.getCurrent().getCurrentPath().lineTo(transform(x,y));
	}

	@Override
	public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		// All three points use the CTM in effect at this call.
		graphicsStates_.getCurrent().getCurrentPath().curveTo(transform(x1,y1), transform(x2,y2), transform(x3,y3));
	}

	@Override
	public void curveToFar(double x1, double y1, double x2, double y2)
	{
		// The current point becomes the first control point, so the path must already have one
		// before this command.
		if (graphicsStates_.getCurrent().getCurrentPath().getCurrentPoint() == null)
			throw new PdfException(messages[1]);
		PdfPoint cp = graphicsStates_.getCurrent().getCurrentPath().getCurrentPoint();
		PdfPoint first = transform(x1, y1);
		PdfPoint second = transform(x2, y2);
		// cp is already in transformed space and is passed as is; (x1, y1) becomes the second
		// control point and (x2, y2) the end point.
		graphicsStates_.getCurrent().getCurrentPath().curveTo(cp, first, second);
	}

	@Override
	public void curveToNear(double x1, double y1, double x2, double y2)
	{
		PdfPoint third = transform(x2, y2);
		// The end point doubles as the second control point: the transformed (x2, y2) is computed
		// once and passed twice.
		graphicsStates_.getCurrent().getCurrentPath().curveTo(transform(x1, y1), third, third);
	}

	@Override
	public void rectangle(double x, double y, double width, double height)
	{
		// Corners go (x, y), (x, y+h), (x+w, y+h), (x+w, y), and then the subpath is closed; x=10,
		// y=20, width 5, height 3 gives (10,20), (10,23), (15,23), (15,20) before the CTM is
		// applied.
		graphicsStates_.getCurrent().getCurrentPath().moveTo(transform(x, y));
		graphicsStates_.getCurrent().getCurrentPath().lineTo(transform(x, y + height));
		graphicsStates_.getCurrent().getCurrentPath().lineTo(transform(x + width, y + height));
		graphicsStates_.getCurrent().getCurrentPath().lineTo(transform(x + width, y));
		graphicsStates_.getCurrent().getCurrentPath().closePath();
	}

	@Override
	public void stroke(boolean doClose)
	{
		if (doClose)
			graphicsStates_.getCurrent().getCurrentPath().closePath();
	}

	@Override
	public void fill(boolean useEvenOdd)
	{
	}

	@Override
	public void fillStroke(boolean doClose, boolean useEvenOdd)
	{
		if (doClose)
			graphicsStates_.getCurrent().getCurrentPath().closePath();
	}

	@Override
	public void clip(boolean useEvenOdd, boolean noPathEnd)
	{

	}

	@Override
	public void gSave()
	{
		graphicsStates_.gSave();
	}

	@Override
	public void gRestore()
	{
		graphicsStates_.gRestore();
	}

	@Override
	public void transform(PdfTransform matrix)
	{
		// Concatenates onto the current CTM in place; it affects only coordinates mapped after
		// this call.
		graphicsStates_.getCurrent().getCtm().concat(matrix);
	}
	
	public PdfPoint transform(PdfPoint pt)
	{
		return graphicsStates_.getCurrent().getCtm().transform(pt);
	}
	
	public PdfPoint transform(double x, double y)
	{
		// Allocates a new PdfPoint per call; this is the form the path methods use.
		return graphicsStates_.getCurrent().getCtm().transform(new PdfPoint(x, y));
	}

	@Override
	public void setLineWidth(double value)
	{
		graphicsStates_.getCurrent().setLineWidth(value);
	}

	@Override
	public void setLineCap(LineCap capStyle)
	{
		graphicsStates_.getCurrent().setLineCap(capStyle);
	}

	@Override
	public void setLineJoin(LineJoin joinStyle)
	{
		graphicsStates_.getCurrent().setLineJoin(joinStyle);
	}

	@Override
	public void setMiterLimit(double value)
	{
		graphicsStates_.getCurrent().setMiterLimit(value);
	}

	@Override
	public void setDashPattern(double[] dashArray, int dashPhase)
	{
		// The current DashPattern is edited in place: its dashes are cleared before the new values
		// are appended, so no entries from an earlier, longer pattern remain. A null dashArray
		// throws NullPointerException after the clear has already run.
		DashPattern dp = graphicsStates_.getCurrent().getDashPattern();
		dp.getDashes().clear();
		for (double v : dashArray)
			dp.getDashes().add(v);
		dp.setPhase(dashPhase);
	}

	@Override
	public void setFlatness(double value)
	{
		graphicsStates_.getCurrent().setFlatness(value);
	}

	@Override
	public void setColor(double grayLevel)
	{
		// Sets both the fill color space and its components; the setColor1, setColor3 and
		// setColor4 forms change only the components and keep the earlier space.
		graphicsStates_.getCurrent().getFillColorSpace().setColorSpace(ColorSpaceType.DEVICE_GRAY);
		graphicsStates_.getCurrent().getFillColor().setColorComponents(grayLevel);
	}

	@Override
	public void setColor(double red, double green, double blue)
	{
		graphicsStates_.getCurrent().getFillColorSpace().setColorSpace(ColorSpaceType.DEVICE_RGB);
		graphicsStates_.getCurrent().getFillColor().setColorComponents(red, green, blue);
	}

	@Override
	public void setColor(double cyan, double magenta, double yellow, double black)
	{
		graphicsStates_.getCurrent().getFillColorSpace().setColorSpace(ColorSpaceType.DEVICE_CMYK);
		graphicsStates_.getCurrent().getFillColor().setColorComponents(cyan, magenta, yellow, black);
	}

	@Override
	public void setColor1(double grayLevel)
	{
		graphicsStates_.getCurrent().getFillColor().setColorComponents(grayLevel);
	}
	
	@Override
	public void setColor3(double red, double green, double blue)
	{
		graphicsStates_.getCurrent().getFillColor().setColorComponents(red, green, blue);
	}

	@Override
	public void setColor4(double cyan, double magenta, double yellow, double black)
	{
		graphicsStates_.getCurrent().getFillColor().setColorComponents(cyan, magenta, yellow, black);
	}

	@Override
	public void setStrokeColor(double grayLevel)
	{
		// Stroking counterpart of setColor: space and components both change, while
		// setStrokeColor1, 3 and 4 change only the components.
		graphicsStates_.getCurrent().getStrokeColorSpace().setColorSpace(ColorSpaceType.DEVICE_GRAY);
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(grayLevel);
	}

	@Override
	public void setStrokeColor(double red, double green, double blue)
	{
		graphicsStates_.getCurrent().getStrokeColorSpace().setColorSpace(ColorSpaceType.DEVICE_RGB);
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(red, green, blue);
	}

	@Override
	public void setStrokeColor(double cyan, double magenta, double yellow, double black)
	{
		graphicsStates_.getCurrent().getStrokeColorSpace().setColorSpace(ColorSpaceType.DEVICE_CMYK);
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(cyan, magenta, yellow, black);
	}

	@Override
	public void setStrokeColor1(double grayLevel)
	{
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(grayLevel);
	}
	
	@Override
	public void setStrokeColor3(double red, double green, double blue)
	{
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(red, green, blue);
	}

	@Override
	public void setStrokeColor4(double cyan, double magenta, double yellow, double black)
	{
		graphicsStates_.getCurrent().getStrokeColor().setColorComponents(cyan, magenta, yellow, black);
	}

	@Override
	public void setColorSpace(ColorSpaceType csType, boolean forStroking)
	{
		// ColorSpaceSpec.setColorSpace also drops any array form held in that slot.
		if (forStroking)
		{
			graphicsStates_.getCurrent().getStrokeColorSpace().setColorSpace(csType);
		}
		else
		{
			graphicsStates_.getCurrent().getFillColorSpace().setColorSpace(csType);
		}
	}

	@Override
	public void setColorSpace(String csName, boolean forStroking)
	{
		getResource(getResourceProvider(), ResourceType.COLOR_SPACE, csName);
		throw new PdfException(messages[0]);
	}

	@Override
	public void beginText()
	{
		// Depth is counted, so nested beginText calls each need their own endText; Tm, Tlm and Trm
		// restart at identity on every call.
		++textDepth_;
		graphicsStates_.getCurrent().getTextState().setTm(PdfTransform.identity());
		graphicsStates_.getCurrent().getTextState().setTlm(PdfTransform.identity());
		graphicsStates_.getCurrent().getTextState().setTrm(PdfTransform.identity());
	}

	@Override
	public void endText()
	{
		// An unmatched endText throws instead of letting the count go negative.
		if (textDepth_ <= 0)
			throw new PdfException(messages[2]);
		--textDepth_;
	}
	
	public boolean getIsInText()
	{
		return (textDepth_ > 0);
	}

	@Override
	public void setCharSpacing(double value)
	{
		// Text parameters live on the current graphics state's TextState, not on the handler.
		graphicsStates_.getCurrent().getTextState().setTc(value); 
	}

	@Override
	public void setWordSpacing(double value)
	{
		graphicsStates_.getCurrent().getTextState().setTw(value);
	}

	@Override
	public void setTextHorizontalScalePercentage(double value) 
	{
		graphicsStates_.getCurrent().getTextState().setTh(value);
	}

	@Override
	public void setTextLeading(double value)
	{
		graphicsStates_.getCurrent().getTextState().setTl(value);
	}

	@Override
	public void setFont(String fontName, double fontSize)
	{
		// Only the name and size are recorded; no font resource is looked up here.
		PdfName namedFont = PdfName.fromString(fontName);
		graphicsStates_.getCurrent().getTextState().setTf(namedFont);
		graphicsStates_.getCurrent().getTextState().setTfs(fontSize);
	}

	@Override
	public void setTextRenderingMode(TextRenderMode mode)
	{
		graphicsStates_.getCurrent().getTextState().setTMode(mode);
	}

	@Override
	public void setTextRise(double value)
	{
		graphicsStates_.getCurrent().getTextState().setTRise(value);
	}

	@Override
	public void textNewLine(double tx, double ty)
	{
		// Builds a translation by (tx, ty), concatenates the line matrix onto it and installs the
		// result as both Tlm and Tm. With pure translations, Tlm at (72, 700) and a call with (0,
		// -14) ends at (72, 686).
		PdfTransform tm = PdfTransform.translate(tx, ty);
		tm.concat(graphicsStates_.getCurrent().getTextState().getTlm());
		textTransform(tm);    	
	}

	@Override
	public void textNewLineAndLeading(double tx, double ty)
	{
		// Leading is stored negated before the move: ty = -14 gives Tl = 14, which textNewLine()
		// reuses.
		graphicsStates_.getCurrent().getTextState().setTl(-ty);
		textNewLine(tx, ty);    	
	}

	@Override
	public void textTransform(PdfTransform trans)
	{
		// Tlm keeps the caller's object, while Tm gets a new PdfTransform built from its matrix,
		// so the two fields are distinct objects.
		graphicsStates_.getCurrent().getTextState().setTlm(trans);
		graphicsStates_.getCurrent().getTextState().setTm(new PdfTransform(trans.getMatrix()));    			
	}
	
	@Override
	public void textNewLine()
	{
		// Steps down by the current leading: Tl = 14 makes this textNewLine(0, -14).
		textNewLine(0, -graphicsStates_.getCurrent().getTextState().getTl());
	}

	@Override
	public void textShow(String text)
	{
	}

	@Override
	public void textNewLineShow(String text)
	{
	}

	@Override
	public void textNewLineShow(double charSpace, double wordSpace, String text)
	{
	}

	@Override
	public void textShowKern(PdfObjectList list)
	{
	}

	@Override
	public void xObject(String name)
	{
	}

	@Override
	public void end()
	{
	}

	@Override
	public void BMC(String tag)
	{
		// Tags are kept on the current graphics state; EMC pops from that same state's list.
		graphicsStates_.getCurrent().getMarkedContent().push(tag);
	}
	
	@Override
	public void EMC()
	{
		graphicsStates_.getCurrent().getMarkedContent().pop();
	}

	@Override
	public PdfDictionary2 getResource(ResourceResolver provider, ResourceType category, String name)
	{
		// Looks up in the resolver passed in, which need not be resources_, and hands the result
		// to ObjectCasts.as with PdfDictionary2.
		return ObjectCasts.as(provider.getResource(category, name), PdfDictionary2.class);
	}

	@Override
	public Object getResourceClass(ResourceResolver provider, ResourceType category)
	{
		return provider.getResourceClass(category);
	}

	public final ResourceResolver getResourceProvider() {return resources_;}
	/**
	 * Returns the live stack, so callers can read or change state outside the command methods.
	 */
	public final GraphicsStateStack  getGS() {return graphicsStates_;}
	
	static
	{
		messages = new String[3];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
	}

	// Messages are stored XOR-masked with a repeating five-value key
	private static String decode(String cipherText)
	{
		char[] chars = cipherText.toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int key;
			switch (pos % 5)
			{
			case 0:
				key = 55;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 30;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
}
