/*
 * Models the full graphics state used while content is processed: current path, transform, fill
 * and stroke colour spaces and values, text state, line parameters, rendering intent, transparency
 * settings, overprint, device functions, flatness, smoothness and a marked-content stack. The
 * no-argument constructor sets the starting values. The copy constructor makes a state whose path,
 * transform, colours, text state, dash pattern, blend-mode list and marked-content stack are new
 * objects, so changing them in the copy leaves the source alone. The soft mask, transfer function,
 * halftone and the two ProcHolder fields are shared references. Colours, path and text state have
 * getters only, so callers change them in place.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@AtalaInternal
public class GraphicsState {
	
	/**
	 * Starting values: line width 1, butt caps, miter joins, miter limit 10, relative-colorimetric
	 * intent, a Normal blend mode, opaque alpha 1.0, overprint off with mode 0, flatness 1.0 and
	 * smoothness 0.1.
	 */
	public GraphicsState() {
		this.currentPath = new PdfPath2();
		this.ctm = PdfTransform.identity();
		this.fillColorSpace = new ColorSpaceSpec();
		this.fillColor = new ColorValue();
		this.strokeColorSpace = new ColorSpaceSpec();
		this.strokeColor = new ColorValue();
		this.textState = new TextState();
		this.lineWidth = 1;
		this.lineCap = LineCap.BUTT;
		this.lineJoin = LineJoin.MITER;
		this.miterLimit = 10;
		this.dashPattern = new DashPattern();
		this.renderingIntent = RenderingIntent.RELATIVE_COLORIMETRIC;
		this.strokeAdjustment = false;
		// The blend mode is a list that starts with a single NORMAL entry.
		this.blendMode = new ArrayList<BlendMode>();
		this.blendMode.add(BlendMode.NORMAL);
		// Null here means the parameter has not been set; alphaSource is not assigned and keeps
		// the field default false.
		this.softMask = null;
		this.alphaConstant = 1.0;
		this.overprint = false;
		this.overprintMode = 0;
		this.blackGeneration = null;
		this.underColorRemoval = null;
		this.transferFunction = null;
		this.halftone = null;
		this.flatness = 1.0;
		this.smoothness = 0.1;
	}
	
	/**
	 * Field initializers run before the constructor body, so markedContent is already an empty
	 * stack when the loop below pushes onto it.
	 */
	public GraphicsState(GraphicsState state) {
		// Stack.toArray lists elements from bottom to top, so pushing them in that order rebuilds
		// the same stack with the same top element.
		Object[] markedContentArray = state.getMarkedContent().toArray();
		for (int ix = 0; ix < markedContentArray.length; ++ix)
			this.markedContent.push((String)markedContentArray[ix]);
		this.currentPath = new PdfPath2(state.currentPath);
		// Builds a new transform from the source's matrix so the two states do not share one
		// transform object.
		this.ctm = new PdfTransform(state.ctm.getMatrix());
		this.fillColorSpace = new ColorSpaceSpec(state.fillColorSpace);
		this.fillColor = new ColorValue(state.fillColor);
		this.strokeColorSpace = new ColorSpaceSpec(state.strokeColorSpace);
		this.strokeColor = new ColorValue(state.strokeColor);
		this.textState = new TextState(state.textState);
		this.lineWidth = state.lineWidth;
		this.lineCap = state.lineCap;
		this.lineJoin = state.lineJoin;
		this.miterLimit = state.miterLimit;
		this.dashPattern = new DashPattern(state.dashPattern);
		this.renderingIntent = state.renderingIntent;
		this.strokeAdjustment = state.strokeAdjustment;
		// Copies the blend-mode entries into a new list so that adding to or removing from one
		// list does not affect the other.
		this.blendMode = new ArrayList<BlendMode>();
		for (BlendMode mode : state.blendMode)
			this.blendMode.add(mode);
		// These fields are copied by reference, so both states point to the same soft mask,
		// functions and halftone objects.
		this.softMask = state.softMask;
		this.alphaConstant = state.alphaConstant;
		this.alphaSource = state.alphaSource;
		this.overprint = state.overprint;
		this.overprintMode = state.overprintMode;
		this.blackGeneration = state.blackGeneration;
		this.underColorRemoval = state.underColorRemoval;
		this.transferFunction = state.transferFunction;
		this.halftone = state.halftone;
		this.flatness = state.flatness;
		this.smoothness = state.smoothness;
	}
	
	/**
	 * Package-private with no setter; code in this package and callers of the getter change the
	 * path object in place.
	 */
	PdfPath2 currentPath;
	
	public final PdfPath2 getCurrentPath() {
		return this.currentPath;
	}
	
	private PdfTransform ctm;
	
	public final PdfTransform getCtm() {
		return this.ctm;
	}
	
	public final void setCtm(PdfTransform ctm) {
		this.ctm = ctm;
	}
	
	private ColorSpaceSpec fillColorSpace;
	
	public final ColorSpaceSpec getFillColorSpace() {
		return this.fillColorSpace;
	}
	
	public final void setFillColorSpace(ColorSpaceSpec colorSpace) {
		this.fillColorSpace = colorSpace;
	}
	
	/**
	 * Has no setter; callers change the colour through the ColorValue returned by getFillColor.
	 */
	private ColorValue fillColor;
	
	public final ColorValue getFillColor() {
		return this.fillColor;
	}
	
	private ColorSpaceSpec strokeColorSpace;
	
	public final ColorSpaceSpec getStrokeColorSpace() {
		return this.strokeColorSpace;
	}
	
	public final void setStrokeColorSpace(ColorSpaceSpec colorSpace) {
		this.strokeColorSpace = colorSpace;
	}
	
	/**
	 * Has no setter; callers change it through getStrokeColor, in the same way as the fill colour.
	 */
	private ColorValue strokeColor;
	
	public final ColorValue getStrokeColor() {
		return this.strokeColor;
	}
	
	private TextState textState;
	
	public final TextState getTextState() {
		return this.textState;
	}
	
	private double lineWidth;
	
	public final double getLineWidth() {
		return this.lineWidth;
	}
	
	public final void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	private LineCap lineCap;
	
	public final LineCap getLineCap() {
		return this.lineCap;
	}
	
	public final void setLineCap(LineCap lineCap) {
		this.lineCap = lineCap;
	}
	
	private LineJoin lineJoin;
	
	public final LineJoin getLineJoin() {
		return this.lineJoin;
	}
	
	public final void setLineJoin(LineJoin lineJoin) {
		this.lineJoin = lineJoin;
	}
	
	private double miterLimit;
	
	public final double getMiterLimit() {
		return this.miterLimit;
	}
	
	public final void setMiterLimit(double miterLimit) {
		this.miterLimit = miterLimit;
	}
	
	private DashPattern dashPattern;
	
	public final DashPattern getDashPattern() {
		return this.dashPattern;
	}
	
	public final void setDashPattern(DashPattern pattern) {
		this.dashPattern = pattern;
	}
	
	private RenderingIntent renderingIntent;
	
	public final RenderingIntent getRenderingIntent() {
		return this.renderingIntent;
	}
	
	public final void setRenderingIntent(RenderingIntent renderingIntent) {
		this.renderingIntent = renderingIntent;
	}
	
	private boolean strokeAdjustment;
	
	public final boolean getStrokeAdjustment() {
		return this.strokeAdjustment;
	}
	
	public final void setStrokeAdjustment(boolean strokeAdjustment) {
		this.strokeAdjustment = strokeAdjustment;
	}
	
	/**
	 * Declared as ArrayList but returned as List; callers edit the blend modes through that list.
	 */
	private java.util.ArrayList<BlendMode> blendMode;
	
	public final java.util.List<BlendMode> getBlendMode() {
		return this.blendMode;
	}
	
	private PdfDictionary2 softMask;
	
	public final PdfDictionary2 getSoftMask() {
		return this.softMask;
	}
	
	public final void setSoftMask(PdfDictionary2 softMask) {
		this.softMask = softMask;
	}
	
	private double alphaConstant;
	
	public final double getAlphaConstant() {
		return this.alphaConstant;
	}
	
	public final void setAlphaConstant(double alpha) {
		this.alphaConstant = alpha;
	}
	
	private boolean alphaSource;
	
	public final boolean getAlphaSource() {
		return this.alphaSource;
	}
	
	public final void setAlphaSource(boolean alphaSource) {
		this.alphaSource = alphaSource;
	}
	
	private boolean overprint;
	
	public final boolean getOverprint() {
		return this.overprint;
	}
	
	public final void setOverprint(boolean overprint) {
		this.overprint = overprint;
	}
	
	private int overprintMode;
	
	public final int getOverprintMode() {
		return this.overprintMode;
	}
	
	public final void setOverprintMode(int value) {
		this.overprintMode = value;
	}
	
	private ProcHolder blackGeneration;
	
	public ProcHolder getBlackGeneration() {
		return this.blackGeneration;
	}
	
	public final void setBlackGeneration(ProcHolder value) {
		this.blackGeneration = value;
	}
	
	private ProcHolder underColorRemoval;
	
	public final ProcHolder getUnderColorRemoval() {
		return this.underColorRemoval;
	}
	
	public final void setUnderColorRemoval(ProcHolder value) {
		this.underColorRemoval = value;
	}
	
	private Object transferFunction;
	
	public final Object getTransferFunction() {
		return this.transferFunction;
	}
	
	public final void setTransferFunction(Object fun) {
		this.transferFunction = fun;
	}
	
	private Object halftone;
	
	public final Object getHalftone() {
		return this.halftone;
	}
	
	public final void setHalftone(Object halftone) {
		this.halftone = halftone;
	}
	
	private double flatness;
	
	public final double getFlatness() {
		return this.flatness;
	}
	
	public final void setFlatness(double flatness) {
		this.flatness = flatness;
	}
	
	private double smoothness;
	
	public final double getSmoothness() {
		return this.smoothness;
	}
	
	public final void setSmoothness(double smoothness) {
		this.smoothness = smoothness;
	}
	
	/**
	 * Initialized at declaration so that every state, including one made by the copy constructor,
	 * starts with a stack. setMarkedContent makes the state use the caller's stack object itself.
	 */
	private Stack<String> markedContent = new Stack<String>();
	
	public final Stack<String> getMarkedContent() {
		return this.markedContent;
	}

	public final void setMarkedContent(Stack<String> value) {
		this.markedContent = value;
	}
}
