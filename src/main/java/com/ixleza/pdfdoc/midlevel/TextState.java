package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class TextState 
{
	public TextState()
	{
		_charSpacing = 0;
        _wordSpacing = 0.0;
        _horizontalScaling = 100;
        _leading = 0.0;
        _font = null;
        _fontSize = 0.0;
        _renderMode = TextRenderMode.FILL;
        _rise = 0.0;
        _knockout = false;
        _textMatrix = PdfTransform.identity();
        _lineMatrix = PdfTransform.identity();
        _renderMatrix = PdfTransform.identity();
    }

	public TextState(TextState otherState)
    {
        _charSpacing = otherState._charSpacing;
        _wordSpacing = otherState._wordSpacing;
        _horizontalScaling = otherState._horizontalScaling;
        _leading = otherState._leading;
        _font = otherState._font;
        _fontSize = otherState._fontSize;
        _renderMode = otherState._renderMode;
        _rise = otherState._rise;
        _knockout = otherState._knockout;

        // Copy the matrices rather than sharing them.
        _textMatrix = new PdfTransform(otherState._textMatrix.getMatrix());
        _lineMatrix = new PdfTransform(otherState._lineMatrix.getMatrix());
        _renderMatrix = new PdfTransform(otherState._renderMatrix.getMatrix());
    }


    private double _charSpacing;
    /// <summary>
    /// Character spacing (Tc), in unscaled text space units.
    /// </summary>
    public final double getTc() { return _charSpacing; }

    public final void setTc(double value) {
    	_charSpacing = value;
    }

    private double _wordSpacing;
    /// <summary>
    /// Word spacing (Tw), in unscaled text space units.
    /// </summary>
    public final double getTw() { return _wordSpacing; }
    public final void setTw(double value) {
    	_wordSpacing = value;
    }

    private double _horizontalScaling;
    /// <summary>
    /// Horizontal scaling (Th), as a percentage.
    /// </summary>
    public final double getTh() { return _horizontalScaling; }
    public final void setTh(double value) {
    	_horizontalScaling = value;
    }
    
    private double _leading;
    /// <summary>
    /// Leading (Tl), in unscaled text space units.
    /// </summary>
    public final double getTl() { return _leading; }
    public final void setTl(double value) {
    	_leading = value;
    }

    private PdfName _font;
    /// <summary>
    /// Font (Tf).
    /// </summary>
    public final PdfName getTf() { return _font; }

    public final void setTf(PdfName value) {
    	_font = value;
    }

    private double _fontSize;
    /// <summary>
    /// Font size (Tfs), in text space units.
    /// </summary>
    public final double getTfs() { return _fontSize;}

    public final void setTfs(double value) {
    	_fontSize = value;
    }
    
    private TextRenderMode _renderMode;
    /// <summary>
    /// Text rendering mode.
    /// </summary>
    public final TextRenderMode getTMode()  { return _renderMode; }

    public final void setTMode(TextRenderMode value) {
    	_renderMode = value;
    }

    private double _rise;
    /// <summary>
    /// Text rise, in unscaled text space units.
    /// </summary>
    public final double getTRise() { return _rise; }

    public final void setTRise(double value) {
    	_rise = value;
    }

    private boolean _knockout;
    /// <summary>
    /// Text knockout flag (Tk).
    /// </summary>
    public final boolean getTk() { return _knockout; }

    public final void setTk(boolean value) {
    	_knockout = value;
    }

    private PdfTransform _textMatrix;
    /// <summary>
    /// Text matrix (Tm).  The initial value is the identity matrix.
    /// </summary>
    public final PdfTransform getTm() { return _textMatrix; }

    public final void setTm(PdfTransform value) {
        _textMatrix = value;
    }

    private PdfTransform _lineMatrix;
    /// <summary>
    /// Text line matrix (Tlm).  This is the value of the text matrix at the
    /// beginning of the line.
    /// </summary>
    public final PdfTransform getTlm() { return _lineMatrix; }

    public final void setTlm(PdfTransform value) {
    	_lineMatrix = value;
    }

    private PdfTransform _renderMatrix;
    /// <summary>
    /// Rendering matrix (Trm).  This is the matrix used when drawing a glyph.
    /// </summary>
    public final PdfTransform getTrm() { return _renderMatrix; }

    public final void setTrm(PdfTransform value) {
    	_renderMatrix = value;
    }
}
