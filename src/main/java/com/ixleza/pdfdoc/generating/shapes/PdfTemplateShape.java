package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;
import com.ixleza.pdfdoc.geometry.PdfBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference to a {@link PdfTemplate}.
 */
public class PdfTemplateShape extends PdfBaseShape implements PdfResourceConsumer {

    private static final long serialVersionUID = 1L;

    private String templateName;

    private PdfBounds bounds;

    /**
     * Initializes a new instance of PdfTemplateShape.
     * @param templateName Name of the template to display.
     * @param bounds Bounds on the page where the template is displayed.
     */
    public PdfTemplateShape(final String templateName, final PdfBounds bounds) {
        super(PdfColorFactory.fromGray(0.0d), 1.0d, PdfColorFactory.fromGray(0.0d));

        setTemplateName(templateName);
        setBounds(bounds);
    }

    /**
     * Initializes a new instance of PdfTemplateShape.
     * @param initializeFromShape Shape to initialize.
     */
    public PdfTemplateShape(final PdfTemplateShape initializeFromShape) {
        initializeFromShape.copyBaseShapePropertiesTo(this, true);

        setTemplateName(initializeFromShape.getTemplateName());
        setBounds(initializeFromShape.getBounds());
    }

    /**
     * Initializes a new instance of PdfTemplateShape.
     */
    public PdfTemplateShape() {
        this("", PdfBounds.empty());
    }

    // region public methods

    /**
     * Gets name of the template to display.
     * @return name of the template to display.
     */
    public final String getTemplateName() {
        return this.templateName;
    }

    private static final String[] messages = {
        decode(""),
        decode("")
    };

    /**
     * Restores a stored message text.
     * @param encoded Stored form of the message.
     * @return The message text.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Sets name of the template to display.
     * @param value New template name.
     */
    public final void setTemplateName(final String value) {
        if (value == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        this.templateName = value;
    }

    /**
     * Gets bounds on the page where the template is displayed.
     * @return Bounds on the page where the template is displayed.
     */
    public final PdfBounds getBounds() {
        return this.bounds;
    }

    /**
     * Sets bounds on the page where the template is displayed.
     * @param value New bounds.
     */
    public final void setBounds(final PdfBounds value) {
        if (value == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        this.bounds = new PdfBounds(value);
    }

    // endregion

    // region protected methods

    @Override
    protected void drawShape(final PdfPageRenderer renderer) {
        renderer.getDrawingSurface().placeTemplate(getTemplateName(), getBounds());
    }

    // endregion

    // region resource handling functions

    @Override
    protected void onResourceRenamed(final GlobalResources globalResources,
                                     final PdfResourceClass resourceClass, final String oldName,
                                     final String newName) {
        super.onResourceRenamed(globalResources, resourceClass, oldName, newName);

        if (resourceClass != PdfResourceClass.TEMPLATES) {
            return;
        }

        if (getTemplateName().equals(oldName)) {
            setTemplateName(newName);
        }
    }

    @Override
    protected Iterable<String> onResourcesRequested(
            final GlobalResources globalResources,
            final PdfResourceClass resourceClass) {

        List<String> resources = new ArrayList<String>();

        if (resourceClass == PdfResourceClass.TEMPLATES) {
            resources.add(getTemplateName());
        }

        if (globalResources.getTemplates().contains(getTemplateName())) {
            for (String resourceName
                    : globalResources.getTemplates()
                                     .get(getTemplateName())
                                     .getTemplate()
                                     .getDrawingList()
                                     .resourcesUsed(globalResources, resourceClass)
            ) {
                resources.add(resourceName);
            }
        }

        return resources;
    }

    // endregion
}
