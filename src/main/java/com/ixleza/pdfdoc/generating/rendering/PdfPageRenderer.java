package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.products.AtalaInternal;

/**
 * Object that accepts calls to draw text and draw primitives on the page.
 * 
 * <br/><br/>Renders a page that contains the PdfText and PdfDrawing that were passed to the page.
 * Implementers of this class should: <br/> 
 * <ul><li>Do any necessary font substitutions.</li>
 * <li>Calculate appropriate size for text blocks.</li>
 * <li>Appropriately place lines and shapes.</li>
 * </ul>
 * 
 * <br/>This class also exposes the gSave and gRestore routines.<br/>
 * 
 */
public abstract class PdfPageRenderer {
private static final String errorMessage; 
	
	private PdfTextSurface textSurface;
	private PdfDrawingSurface drawingSurface;
	private GlobalResources globalResources;
	private PdfPageRenderer parentPageRenderer;
	
	/**
	 * Constructor 
	 * @param globalResources The global resources used while rendering
	 * @throws IllegalArgumentException if globalResources is null
	 */
	public PdfPageRenderer(GlobalResources globalResources){
		if (globalResources == null){
			throw new IllegalArgumentException(errorMessage);
		}
		this.setGlobalResources(globalResources);
	}
	
	public abstract void gSave();
	
	public abstract void gRestore();

	public final PdfTextSurface getTextSurface() {
		return textSurface;
	}
	
	protected final void setTextSurface(PdfTextSurface textSurface) {
		this.textSurface = textSurface;
	}
	
	public final PdfDrawingSurface getDrawingSurface() {
		return drawingSurface;
	}
	
	protected final void setDrawingSurface(PdfDrawingSurface drawingSurface) {
		this.drawingSurface = drawingSurface;
	}
	
	/**
	 * Get the global resources
	 * @return The global resources
	 */
	public final GlobalResources getGlobalResources() {
		return globalResources;
	}
	
	
	private final void setGlobalResources(GlobalResources globalResources) {
		this.globalResources = globalResources;
	}
	
	
	/**
	 * Applies the stroke color to the graphics.
	 * @param pdfColor The color to apply
	 */
	@AtalaInternal
	public abstract void applyStrokeColorToGraphics(PdfColor pdfColor);

	
	/**
	 * Applies the fill color to the graphics.
	 * @param pdfColor The color to apply
	 */
	@AtalaInternal
	public abstract void applyFillColorToGraphics(PdfColor pdfColor);


	public final PdfPageRenderer getParentPageRenderer() {
		return parentPageRenderer;
	}

	
	protected final void setParentPageRenderer(PdfPageRenderer parentPageRenderer) {
		this.parentPageRenderer = parentPageRenderer;
	}

	public PdfPageRenderer makeDrawingTemplateRenderer(DrawingTemplate template){
		PdfPageRenderer pageRenderer = llMakeDrawingTemplateRenderer(template);
		
		PdfPageRenderer parentPageRenderer;
		
		if (this.getParentPageRenderer() != null){
			parentPageRenderer = this.getParentPageRenderer();
		}else{
			parentPageRenderer = this;
		}
		
		pageRenderer.setParentPageRenderer(parentPageRenderer);
		
		return pageRenderer;
		
	}
	
	protected abstract PdfPageRenderer llMakeDrawingTemplateRenderer(DrawingTemplate template);
	
	// decodes the error message
	static {
		char[] content = "".toCharArray();
		
		for(int index = 0; index < content.length; index++)
		{
			int seed;
			
			switch(index % 5)
			{
			case 0:
				seed = 0x54;
				break;
				
			case 1:
				seed = 0x09;
				break;
				
			case 2:
				seed = 0x06;
				break;
				
			case 3:
				seed = 0x6c;
				break;
				
			default:
				seed = 0x0f;
				break;
			}
			
			content[index] = (char) (content[index] ^ seed);
		}
		
		errorMessage = new String(content).intern();
	}
	
}
