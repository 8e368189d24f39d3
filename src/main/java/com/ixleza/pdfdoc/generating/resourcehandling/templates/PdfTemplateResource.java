/*
 * Wraps one DrawingTemplate as a global resource and holds a FormHolder slot that the local
 * template manager fills the first time the template is needed as a form XObject. The template is
 * set once in the constructor and cannot be changed afterwards, while the holder stays empty until
 * it is set from outside.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.products.AtalaInternal;

/**
 * Class that holds information about a single global template.
 */
public class PdfTemplateResource extends PdfResource {
    /**
     * Message for the constructor's null check, decoded once by the static block below.
     */
    private static final String text;

    // Decodes the class's stored text.
    static {
        // Same position-keyed XOR scheme as the template managers, applied to a single literal
        // with no slot chain.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length == 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char c = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 84;
                            break;
                        case 1:
                            key = 27;
                            break;
                        case 2:
                            key = 74;
                            break;
                        case 3:
                            key = 89;
                            break;
                        default:
                            key = 36;
                            break;
                    }
                    work[at] = (char) (c ^ key);
                    pos++;
                    if ((limit = limit) != 0) {
                        break;
                    }
                    work = buffer;
                    at = limit;
                }
                phase = 1;
                continue;
            }
            // After the last character the interned result is stored in text and the loop ends.
            if ((limit = limit) <= pos) {
                String value = new String(buffer).intern();
                int end = limit;
                text = value;
                break;
            }
            phase = 0;
        }
    }

    /**
     * Creates a PdfTemplateResource.
     * @param drawingTemplate - the template object
     */
    public PdfTemplateResource(DrawingTemplate drawingTemplate) {
        // A null template is rejected at once, so getTemplate never returns null for a constructed
        // resource.
        if (drawingTemplate == null)
            throw new IllegalArgumentException(text);

        this.setTemplate(drawingTemplate);
    }

    /**
     * Set only by the constructor; template comparison and form building both read it.
     */
    private DrawingTemplate template;
    /**
     * Gets the template object.
     * @return the template
     */
    public final DrawingTemplate getTemplate() {
        return this.template;
    }
    /**
     * Private, so no caller outside this class can replace the template after construction.
     */
    private final void setTemplate(DrawingTemplate value) {
        this.template = value;
    }

    /**
     * INTERNAL: Should not be used by customer code.
     */
    @AtalaInternal
    public final FormHolder getFormHolder() {
        // Null until the local template manager builds a form for this template and stores its
        // holder here.
        return formHolder;
    }

    /**
     * INTERNAL: Should not be used by customer code.
     */
    @AtalaInternal
    public final void setFormHolder(FormHolder formHolder) {
        this.formHolder = formHolder;
    }

    /**
     * INTERNAL: Should not be used by customer code.
     */
    private FormHolder formHolder;
}
