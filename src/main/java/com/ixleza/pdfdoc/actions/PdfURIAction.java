package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.Action;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.UriAction;
import com.ixleza.products.AtalaInternal;

import java.net.URI;

/**This action initiates a URI resolution.
 * @see com.ixleza.pdfdoc.actions.PdfAction
 */
public class PdfURIAction extends PdfAction
{
    // current URI 
    private URI uri;
    // current base URI
    private URI base;
    // true if user clicked at (x,y)
    private boolean isMap;

	/** Initializes a new instance of our PdfAction class.
	 * @param u URI for this action.
	 * @param b base URI which use specified to resolve relative URIs.
	 * @param map true if user clicked at (x,y).
	 */
	public PdfURIAction(URI u, URI b, boolean map)
	{
		setURI(u);
		setBase(b);
		setIsMap(map);
	} // End PdfURIAction

	/** Initializes a new instance of our PdfAction class.
	 * @param u URI for this action.
	 */
	public PdfURIAction(URI u)
	{
		this(u, null, false);
	} // End PdfURIAction

	/** See the abstract base in PdfAction.
	 * @see com.ixleza.pdfdoc.actions.PdfAction#getActionType()
	 * @see com.ixleza.pdfdoc.actions.PdfActionType
	 */
	@Override
	public PdfActionType getActionType()
	{
		return PdfActionType.FOLLOW_URI;
	} // End getActionType

	@Override
	@AtalaInternal
	public Action toMLPdfAction(PdfDocument3 document, PdfDocumentWriter writer)
	{
		UriAction a = new UriAction();
		
		a.setURI(getURI());
		a.setBase(getBase());
		a.setIsMap(getIsMap());
		
		return a;
	} // end toMLPdfAction

	/** Accessor for our 'uri'.
	 * @return The 'uri'.
	 */
	public final URI getURI()
	{
		return uri;
	} // End getURI
	
	/** Mutator for our 'uri'.
	 * @param u URI.
	 */
	public final void setURI(URI u)
	{
		uri = u;
	} // End setURI
	
	/** Accessor for our 'base'.
	 * @return The 'base'.
	 */
	public final URI getBase()
	{
		return base;
	} // End getBase
	
	/** Mutator for our 'base'.
	 * @param b base URI.
	 */
	public final void setBase(URI b)
	{
		base = b;
	} // End setBase
	
	/** Accessor for our 'isMap'.
	 * @return The 'isMap'.
	 */
	public final boolean getIsMap()
	{
		return isMap;
	} // End getIsMap
	
	/** Mutator for our 'isMap'.
	 * @param m True if user clicked at coordinates whithin the rectangle of the annotation.
	 */
	public final void setIsMap(boolean m)
	{
		isMap = m;
	} // End setIsMap

	// the goal of this call is to convert from the lower level ml interface to mid level one.
	@AtalaInternal
	public static void fromMLPdfURIAction(PdfDocument2 doc, UriAction action, PdfActionList parent)
	{
		if (action == null)
			return;
		
		parent.add(new PdfURIAction(action.getURI(), action.getBase(), action.getIsMap()));

		// now process any next actions, keeping in mind they are optional...
		if (action.getNext() != null)
	    {
			for (Object o : action.getNext())
		    {
		    	if (o instanceof Action)
		    	{
		    		FromMLPdfAction(doc, (Action)o, parent);
		    	}
		    }
	    }
	} // End fromMLPdfURIAction
} // End PdfURIAction
