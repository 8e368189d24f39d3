/*
 * Groups one resource list per resource category. Each list is created when the collection is
 * built, and the same instance is returned on every call. Color spaces use a ResourceRegistry,
 * while every other category uses a list type.
 */
package com.ixleza.pdfdoc.resourcemanagement;

import com.ixleza.products.AtalaInternal;

/** Collection of resource lists
 */
@AtalaInternal
public class ResourceCollection {
    
    public ResourceCollection()
    {
    }

    private ExtGStateList extGStates = new ExtGStateList();
    private ResourceRegistry colorSpaces = new ResourceRegistry();
    private PatternList patterns = new PatternList();
    private ShadingList shadings = new ShadingList();
    private XObjectList xObjects = new XObjectList();
    private FontList fonts = new FontList();
    
    /**
     * Each getter returns the live list, so entries added through it become part of this
     * collection.
     */
    public final ExtGStateList getExtGState() {
        return extGStates;
    }
    
    public final ResourceRegistry getColorSpace() {
        return colorSpaces;
    }
    
    public final PatternList getPattern() {
        return patterns;
    }

    public final ShadingList getShading() {
        return shadings;
    }

    public final XObjectList getXObject() {
        return xObjects;
    }

    public final FontList getFont() {
        return fonts;
    }
}
