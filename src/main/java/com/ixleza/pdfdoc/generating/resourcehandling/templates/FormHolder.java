package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.products.AtalaInternal;

/**
 * INTERNAL: This should not be used by customer code.
 */
@AtalaInternal
public class FormHolder {
    /**
     * Creates a FormHolder.
     * @param form - embedded appearance stream containing the template
     */
    public FormHolder (AppearanceStream form) {
        setForm(form);
    }

    private AppearanceStream form;
    /**
     * Gets the appearance stream.
     * @return the appearance stream
     */
    public final AppearanceStream getForm() {
        return form;
    }
    public final void setForm(AppearanceStream value) {
        this.form = value;
    }

    private boolean wasRendered;
    /**
     * Determines whether this has been rendered or not.
     * @return true if it was rendered, otherwise false
     */
    public final boolean getWasRendered() {
        return wasRendered;
    }
    /**
     * Sets whether this is rendered or not.
     * @param value - true if it was rendered, otherwise false
     */
    public final void setWasRendered(boolean value) {
        this.wasRendered = value;
    }

}
