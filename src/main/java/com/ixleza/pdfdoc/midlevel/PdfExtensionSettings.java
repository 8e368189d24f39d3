/*
 * Holds five Action values in a PdfDictionary2 subclass. Each value has a getter and setter pair,
 * and each getter carries ParamSpec flags 4 and version 1.4.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class PdfExtensionSettings extends PdfDictionary2 {
	/**
	 * All five fields start null, and the setters store whatever they are given, null included.
	 */
	private Action wordCount;
	private Action wordSpacing;
	private Action dashSpacing;
	private Action widthPoints;
	private Action dashPoints;
	
	/**
	 * Each getter returns its field unchanged; the pairs map WC to wordCount, WS to wordSpacing,
	 * DS to dashSpacing, WP to widthPoints and DP to dashPoints.
	 */
	@ParamSpec(flags=4, version=1.4)
    public final Action getWC() {
    	return wordCount;
    }
       
    public final void setWC(Action wordCount)  {
        this.wordCount = wordCount;
    }
    
    @ParamSpec(flags=4, version=1.4)
    public final Action getWS() {
    	return wordSpacing;
    }
      
    public final void setWS(Action wordSpacing) {
       this.wordSpacing = wordSpacing;
    }
   
    @ParamSpec(flags=4, version=1.4)
    public final Action getDS() {
        return dashSpacing;
    }
           
    public final void setDS(Action dashSpacing) {
           this.dashSpacing = dashSpacing;
    }
       
    @ParamSpec(flags=4, version=1.4)
    public final Action getWP() {
        return widthPoints;
    }
           
    public final void setWP(Action widthPoints) {
           this.widthPoints = widthPoints;
    }
       
    @ParamSpec(flags=4, version=1.4)
    public final Action getDP() {
        return dashPoints;
    }
           
    public final void setDP(Action dashPoints) {
           this.dashPoints = dashPoints;
    }
}
