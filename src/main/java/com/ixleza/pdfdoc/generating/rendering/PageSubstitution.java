package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;

/**
 * Information on a page substitution.
 */
class PageSubstitution {
    private BasePage original;
    private PdfGeneratedPage substitute;
    private int index;
    final PageSubstitutionManager manager;

    /**
     * Initializes a new instance of the PageSubstitution class.
     * @param manager the owner of the substitution
     * @param original the original page
     * @param substitute the page that replaces the original
     * @param index the page index where this change is taking place.
     */
    public PageSubstitution(PageSubstitutionManager manager, BasePage original,
            PdfGeneratedPage substitute, int index) {
        this.manager = manager;
        setOriginal(original);
        setSubstitute(substitute);
        setIndex(index);
    }

    /**
     * Gets the original page
     * @return the page
     */
    public final BasePage getOriginal()
    {
        return original;
    }
    public final void setOriginal(BasePage value)
    {
        original = value;
    }

    /**
     * Gets the page substitution
     * @return the page
     */
    public final PdfGeneratedPage getSubstitute()
    {
        return substitute;
    }
    public final void setSubstitute(PdfGeneratedPage value)
    {
        substitute = value;
    }

    /**
     * Gets the page index for this substitution instance
     * @return the page index
     */
    public final int getIndex()
    {
        return index;
    }
    public final void setIndex(int value)
    {
        index = value;
    }
}
