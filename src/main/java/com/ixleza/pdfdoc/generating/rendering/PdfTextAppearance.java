package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfTextRenderMode;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.DeferredStreamHolder;
import com.ixleza.pdfdoc.midlevel.DisplayListWriter;
import com.ixleza.pdfdoc.midlevel.GraphicsState;
import com.ixleza.products.AtalaInternal;

import java.io.UnsupportedEncodingException;

/**
 * Text state values used to build a default appearance string.
 */
public class PdfTextAppearance {
	/**
	 * These defaults decide which operators toDAString leaves out. Horizontal scaling is a
	 * percentage, so 100 means unscaled.
	 */
	private static final int DEFAULT_CHARACTER_SPACING = 0;
	private static final int DEFAULT_WORD_SPACING = 0;
	private static final int DEFAULT_HORIZONTAL_SCALING = 100;
	private static final int DEFAULT_LEADING = 0;
	
	/**
	 * A static final assigned in the static block at the end of the class.
	 */
	private static final PdfTextRenderMode DEFAULT_RENDER_MODE;
	
	private static final int DEFAULT_RISE = 0;
	private static final int DEFAULT_FONT_SIZE = 0;
	/**
	 * Filled by the static block below. Index 0 is used by needsStrokeColor, index 1 by
	 * needsFillColor, and index 2 is the charset name in toDAString.
	 */
	private static final String[] literals; 

	private PdfTransform matrix;

	private double characterSpacing; // Tc
	private double wordSpacing; // Tw
	private double horizontalScaling; // Th
	private double leading; // Tl

	private String fontName;
	private double fontSize;
	private PdfTextRenderMode renderMode; // Tr
	private double rise;// Ts
	private PdfColor fillColor;
	private PdfColor strokeColor;


	/**
	 * Constructor.  Sets the identity matrix, a black fill color, no stroke color
	 * and a font size of 0.
	 */
	public PdfTextAppearance() {
		// fontName stays null here; the two-argument constructor sets it.
		this.setMatrix(PdfTransform.identity());
		this.setCharacterSpacing(DEFAULT_CHARACTER_SPACING);
		this.setWordSpacing(DEFAULT_WORD_SPACING);
		this.setHorizontalScaling(DEFAULT_HORIZONTAL_SCALING);
		this.setLeading(DEFAULT_LEADING);
		this.setRenderMode(DEFAULT_RENDER_MODE);
		this.setRise(DEFAULT_RISE);
		this.setFillColor(PdfColorFactory.fromGray(0.0));
		this.setStrokeColor(null);
		this.setFontSize(DEFAULT_FONT_SIZE);
	}

	
	/**
	 * Constructor.
	 * @param fontName The font name
	 * @param fontSize The font size
	 */
	public PdfTextAppearance(String fontName, double fontSize) {
		// this() runs first, so every field has its default before the font is set.
		this();
		this.setFontName(fontName);
		this.setFontSize(fontSize);

	}
	
	/**
	 * Builds a text appearance from the text state and colors of a graphics state.
	 * @param pdfGS The graphics state
	 * @return The text appearance, or null if pdfGS is null.
	 */
	@AtalaInternal
	public static PdfTextAppearance fromMLPdfGState(GraphicsState pdfGS) {
		if(pdfGS == null) {
			return null;
		}
		PdfTextAppearance retVal = new PdfTextAppearance();
		// Every text state value and both colors overwrite the constructor's defaults.
		retVal.setMatrix(pdfGS.getTextState().getTm());
		retVal.setCharacterSpacing(pdfGS.getTextState().getTc());
		retVal.setWordSpacing(pdfGS.getTextState().getTw());
		retVal.setHorizontalScaling(pdfGS.getTextState().getTh());
		retVal.setLeading(pdfGS.getTextState().getTl());
		retVal.setFontName(pdfGS.getTextState().getTf().getName());
		retVal.setFontSize(pdfGS.getTextState().getTfs());
		retVal.setRenderMode(PdfTextRenderMode.valueOf(pdfGS.getTextState().getTMode()));
		retVal.setRise(pdfGS.getTextState().getTRise());
		retVal.setStrokeColor(ColorSpaceColor.fromMLPdfColorRepresentation(pdfGS.getStrokeColor(), pdfGS.getStrokeColorSpace()));
		retVal.setFillColor(ColorSpaceColor.fromMLPdfColorRepresentation(pdfGS.getFillColor(), pdfGS.getFillColorSpace()));

		return retVal;
	}

	/**
	 * Builds the default appearance string
	 * @param fontName The Pdf font name
	 * @return The default appearance string, or null if the encoding is not supported.
	 */
	/**
	 * Sets the device colour of its channels (gray, RGB or CMYK) for strokes or fills.
	 */
	@AtalaInternal
	public static void writeColor(DeferredStreamHolder stream, PdfColor color, boolean stroke) {
		// The channel count picks the operator: 1 is gray, 3 is RGB, and anything else is treated
		// as 4 (CMYK). For example, {0.2} sets gray 0.2. color must be a ColorSpaceColor.
		double[] c = ((ColorSpaceColor) color).getChannels();
		if (c.length == 1) {
			if (stroke) stream.setStrokeColor(c[0]); else stream.setColor(c[0]);
		} else if (c.length == 3) {
			if (stroke) stream.setStrokeColor(c[0], c[1], c[2]); else stream.setColor(c[0], c[1], c[2]);
		} else {
			if (stroke) stream.setStrokeColor(c[0], c[1], c[2], c[3]); else stream.setColor(c[0], c[1], c[2], c[3]);
		}
	}

	@AtalaInternal
	public String toDAString(String fontName) {
		DeferredStreamHolder pdfStream = new DeferredStreamHolder();
		// The operators are recorded inside a text object. Its begin entry is list entry 0 and is
		// removed below, and no end is added.
		pdfStream.beginText();
		
		// The stroke color comes before the fill color in the string.
		if (this.getStrokeColor() != null){
			writeColor(pdfStream, this.getStrokeColor(), true);
		}
		
		if (this.getFillColor() != null){
			writeColor(pdfStream, this.getFillColor(), false);
		}
		
		// The font is always written, even at size 0, under the fontName argument rather than the
		// field.
		pdfStream.setFont(fontName,this.getFontSize());
		// Only values that differ from their defaults are written. Horizontal scaling of 100
		// writes nothing, while 90 writes the operator.
		if (!this.isMatrixDefault()) {
			pdfStream.textTransform(this.getMatrix());
		}
		
		if (this.getCharacterSpacing() != DEFAULT_CHARACTER_SPACING) {
			pdfStream.setCharSpacing(this.getCharacterSpacing());
		}
		
		if (this.getWordSpacing() != DEFAULT_WORD_SPACING) {
			pdfStream.setWordSpacing(this.getWordSpacing());
		}
		if (this.getHorizontalScaling() != DEFAULT_HORIZONTAL_SCALING) {
			pdfStream.setTextHorizontalScalePercentage(this.getHorizontalScaling());
		}
		if (this.getLeading() != DEFAULT_LEADING) {
			pdfStream.setTextLeading(this.getLeading());
		}


		// FILL_TEXT is the same mode as DEFAULT_RENDER_MODE.
		if (this.getRenderMode() != PdfTextRenderMode.FILL_TEXT){
			pdfStream.setTextRenderingMode(this.getRenderMode().toMLTextRenderMode());
		}
		
		if (this.getRise() != DEFAULT_RISE){
			pdfStream.setTextRise(this.getRise());
		}
		
		MemoryImageOutputStream outs = new MemoryImageOutputStream(); 
		DisplayListWriter writer = new DisplayListWriter(outs);
		// drop the begin text entry
		pdfStream.getDisplayList().remove(0);
		pdfStream.getDisplayList().rip(writer);
		byte[] bytes = outs.toArray();
		try{	
			// The bytes are decoded with literals[2] as the charset name. If that charset is
			// unsupported, this returns null and llEndDoc passes the null on as DA.
			return new String(bytes,literals[2]);
		}catch (UnsupportedEncodingException e){
			return null;
		}
	}
	
	/**
	 * Returns true if the text should be drawn with a stroke color.
	 * @return True if the rendering mode is FILL_THEN_STROKE_TEXT, FILL_STROKE_TEXT_AND_CLIP,
	 * STROKE_TEXT or STROKE_TEXT_AND_CLIP
	 */
	@AtalaInternal
	public boolean isStroked() {
		// Lists the stroking modes explicitly, whereas needsStrokeColor matches on the mode's
		// name.
		return	this.getRenderMode() == PdfTextRenderMode.FILL_THEN_STROKE_TEXT || 
				this.getRenderMode() == PdfTextRenderMode.FILL_STROKE_TEXT_AND_CLIP ||
				this.getRenderMode() == PdfTextRenderMode.STROKE_TEXT ||
				this.getRenderMode() == PdfTextRenderMode.STROKE_TEXT_AND_CLIP;
	}
	
	/**
	 * Returns true if the text should be drawn with a fill color.
	 * @return True if the rendering mode is FILL_STROKE_TEXT_AND_CLIP, FILL_TEXT,
	 * FILL_TEXT_AND_CLIP or FILL_THEN_STROKE_TEXT
	 */
	@AtalaInternal
	public boolean IsFilled() {
		return	this.getRenderMode() == PdfTextRenderMode.FILL_STROKE_TEXT_AND_CLIP ||
				this.getRenderMode() == PdfTextRenderMode.FILL_TEXT ||
				this.getRenderMode() == PdfTextRenderMode.FILL_TEXT_AND_CLIP ||
				this.getRenderMode() == PdfTextRenderMode.FILL_THEN_STROKE_TEXT;
	}

	/**
	 * Returns true if the matrix is the identity matrix.  
	 * @return False if the matrix is not the identity matrix.
	 */
	@AtalaInternal
	public boolean isMatrixDefault() {
		// The matrix must not be null, or this throws.
		return	this.getMatrix().isIdentity();
	}
	

	
	public final PdfTransform getMatrix() {
		return matrix;
	}

	
	public final void setMatrix(PdfTransform matrix) {
		this.matrix = matrix;
	}
	
	/**
	 * This returns true if the character spacing is the default.
	 * @return True if this is equal to DEFAULT_CHARACTER_SPACING.
	 */
	@AtalaInternal
	public boolean isCharacterSpacingDefault()
	{
		return	this.getCharacterSpacing() == DEFAULT_CHARACTER_SPACING;
	}

	public final double getCharacterSpacing() {
		return characterSpacing;
	}

	public final void setCharacterSpacing(double characterSpacing) {
		this.characterSpacing = characterSpacing;
	}
	
	/**
	 * This returns true if the word spacing is the default.
	 * @return True if this is equal to DEFAULT_WORD_SPACING.
	 */
	@AtalaInternal
	public boolean isWordSpacingDefault()
	{
		return	this.getWordSpacing() == DEFAULT_WORD_SPACING;
	}
	
	public final double getWordSpacing() {
		return wordSpacing;
	}

	public final void setWordSpacing(double wordSpacing) {
		this.wordSpacing = wordSpacing;
	}
	
	/**
	 * This returns true if the horizontal scaling is the default.
	 * @return True if this is equal to DEFAULT_HORIZONTAL_SCALING
	 */
	@AtalaInternal
	public boolean isHorizontalScalingDefault()
	{
		return	this.getHorizontalScaling() == DEFAULT_HORIZONTAL_SCALING;
	}
	
	public final double getHorizontalScaling() {
		return horizontalScaling;
	}

	public final void setHorizontalScaling(double horizontalScaling) {
		this.horizontalScaling = horizontalScaling;
	}
	
	/**
	 * This returns true if the leading is the default.
	 * @return True if this is equal to DEFAULT_LEADING.
	 */
	@AtalaInternal
	public boolean isLeadingDefault()
	{
		return	this.getLeading() == DEFAULT_LEADING;
	}
	
	public final double getLeading() {
		return leading;
	}

	public final void setLeading(double leading) {
		this.leading = leading;
	}
	
	/**
	 * The font name is never treated as the default.
	 * @return Always false.
	 */
	@AtalaInternal
	public boolean isFontNameDefault() {
		return false;
	}
	

	
	public final String getFontName() {
		return fontName;
	}

	public final void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
	/**
	 * The font size is never treated as the default.
	 * @return Always false.
	 */
	@AtalaInternal
	public boolean isFontSizeDefault(){
		return false;
	}
	
	public final double getFontSize() {
		return fontSize;
	}

	public final void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}
	
	@AtalaInternal
	public boolean isRenderModeDefault() {
		return this.getRenderMode() == DEFAULT_RENDER_MODE;
	}

	
	public final PdfTextRenderMode getRenderMode() {
		return renderMode;
	}

	public final void setRenderMode(PdfTextRenderMode renderMode) {
		this.renderMode = renderMode;
	}
	
	/**
	 * This returns true if the rise is the default.
	 * @return True if this is equal to DEFAULT_RISE.
	 */
	@AtalaInternal
	public boolean isRiseDefault() {
		return this.getRise() == DEFAULT_RISE;
	}
	
	public final double getRise() {
		return rise;
	}

	public final void setRise(double rise) {
		this.rise = rise;
	}
	
	/**
	 * To determine if we need the fill color
	 * @return True if fillColor needs to be set
	 */
	@AtalaInternal
	public boolean needsFillColor() {
		// Matches the lower-cased constant name against literals[1], so renaming a
		// PdfTextRenderMode constant can change the result.
		return this.getRenderMode().toString().toLowerCase().contains(literals[1]);
	}
	

	
	public final PdfColor getFillColor() {
		return fillColor;
	}

	public final void setFillColor(PdfColor fillColor) {
		this.fillColor = fillColor;
	}
	
	/**
	 * To determine if we need the stroke color
	 * @return True if strokeColor needs to be set
	 */
	@AtalaInternal
	public boolean needsStrokeColor() {
		// Matches the lower-cased constant name against literals[0], the same way as
		// needsFillColor.
		return this.getRenderMode().toString().toLowerCase().contains(literals[0]);
	}
	
	public final PdfColor getStrokeColor() {
		return strokeColor;
	}

	public final void setStrokeColor(PdfColor strokeColor) {
		this.strokeColor = strokeColor;
	}
	
	// decodes the string literals
	static {
		
		String[] data = new String[3];
		String[] encoded = { "", "", "+4x&\023ZR\016&\032" };
		
		// Each char is XORed with one of five keys, chosen by its index mod 5. The strings are
		// interned.
		for(int index = 0; index < encoded.length; index++)
		{
			char[] array = encoded[index].toCharArray();
			
			for(int j = 0; j < array.length; j++)
			{
				int seed;
				
				switch(j % 5)
				{
				case 0:
					seed = 0x62;
					break;
				
				case 1:
					seed = 0x67;
					break;
					
				case 2:
					seed = 0x37;
					break;
					
				case 3:
					seed = 0x0b;
					break;
					
				default:
					seed = 0x2b;
					break;
				}
				
				array[j] = (char) (array[j] ^ seed);
			}
			
			data[index] = new String(array).intern();
		}
		
		literals = data;
		// Assigned after literals, at the end of class initialisation.
		DEFAULT_RENDER_MODE = PdfTextRenderMode.FILL_TEXT;
	}
}
