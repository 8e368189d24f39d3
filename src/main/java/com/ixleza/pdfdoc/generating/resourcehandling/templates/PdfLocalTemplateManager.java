/*
 * Serves global templates to one page's local resources by turning each template into a PDF form
 * XObject (an AppearanceStream) wrapped in a FormHolder. When the base manager asks for a global
 * template by name, makeMLPdfObjectForGlobalResource finds the PdfTemplateResource in the
 * GlobalResources template table. It builds the form with pdfFormFromResource only the first time,
 * then caches the holder on the global resource, so later requests for the same template get the
 * same holder. pdfFormFromResource copies bounds, matrix and, for transparency templates, group
 * attributes, and applyColorSpace picks the group colour space.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.generating.templates.TemplateKind;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.MLPdfGroupAttributes;
import com.ixleza.products.AtalaInternal;

import java.awt.geom.Rectangle2D;
import java.util.EnumSet;

/**
 * Class that handles global templates within local resources.
 */
public class PdfLocalTemplateManager extends
        PdfLocalResourceManager<FormHolder> {

    /**
     * Message texts filled once by the static block below and used in the argument and lookup
     * errors of this class.
     */
    private static final String[] texts;

    // Decodes the class's stored texts.
    static {
        // Four slots are filled one at a time; each pass of the labelled loop turns one encoded
        // literal into one slot.
        String[] decoded = new String[4];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // A one-character input starts directly in the transforming phase; longer input first
            // goes through the end check, which sends it to phase 0 one character at a time.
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
                        // Each character is XORed with one of five fixed keys, chosen by its
                        // position modulo 5, so the key pattern repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 110;
                                break;
                            case 2:
                                key = 81;
                                break;
                            case 3:
                                key = 21;
                                break;
                            default:
                                key = 112;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        // Leaves after a single character so the end check below runs again before
                        // the next one.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // When every character has been processed, the result is interned and stored, and
                // the step value picks the next slot and literal.
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // Steps run -1, 0, 1, 2 and fill slots 0, 1, 2, 3 in that order; only step 2
                    // publishes the array to texts and ends the loop.
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            texts = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * The map of resources the page already had is handed to the base manager unchanged.
     */
    public PdfLocalTemplateManager(
            ResourceMap<FormHolder> originalLocalResources) {
        super(originalLocalResources);
    }

    @Override
    protected FormHolder makeMLPdfObjectForGlobalResource(String resourceName,
            GlobalResources globalResources) {
        // Both arguments are checked before any lookup, so a null gives IllegalArgumentException
        // rather than a failure inside the template table.
        if (resourceName == null)
            throw new IllegalArgumentException(texts[1]);
        if (globalResources == null)
            throw new IllegalArgumentException(texts[2]);

        PdfTemplateResource globalResource = globalResources.getTemplates().get(resourceName);
        // A name missing from the global templates is a PdfException, with the name appended to
        // the message.
        if (globalResource == null)
            throw new PdfException(texts[3] + resourceName);

        // Lazy creation: the form is built only when the global resource has no holder yet, and
        // the holder stays on the resource for every later call.
        if (globalResource.getFormHolder() == null) {
            AppearanceStream form = pdfFormFromResource(globalResources, globalResource);
            globalResource.setFormHolder(new FormHolder(form));
        }

        return globalResource.getFormHolder();
    }

    /**
     * Perform object transformation for exporting.
     * INTERNAL: Should not be invoked by customer code.
     */
    @AtalaInternal
    public static AppearanceStream pdfFormFromResource(GlobalResources globalResources,
            PdfTemplateResource globalResource) {
        // Builds a new form each time it is called, turning on the ImageB, ImageC, ImageI and Text
        // procedure sets whatever the template holds.
        AppearanceStream form = new AppearanceStream();
        form.getResources().getProcSet().setImageB(true);
        form.getResources().getProcSet().setImageC(true);
        form.getResources().getProcSet().setImageI(true);
        form.getResources().getProcSet().setText(true);
        // The template bounds are given as left, bottom, width, height and map straight onto the
        // rectangle's x, y, width and height; for example left 10, bottom 20, width 100, height 50
        // gives BBox x 10, y 20, w 100, h 50.
        form.setBBox(new Rectangle2D.Float ((float)globalResource.getTemplate().getBounds().getLeft(), 
                                             (float)globalResource.getTemplate().getBounds().getBottom(),
                                             (float)globalResource.getTemplate().getBounds().getWidth(), 
                                             (float)globalResource.getTemplate().getBounds().getHeight() ));
        // The template's transformation matrix becomes the form matrix, mapping form space into
        // the space of whatever draws it.
        form.setMatrix(globalResource.getTemplate().getTransformationMatrix().getMatrix());

        // The test is equality with a set holding only TRANSPARENCY, so a kind set with any
        // further member gets no group dictionary here.
        if (globalResource.getTemplate().getKind().equals(EnumSet.of(TemplateKind.TRANSPARENCY))) {
            form.setGroup( new MLPdfGroupAttributes());
            form.getGroup().setI(globalResource.getTemplate().getTransparencyIsIsolated());
            form.getGroup().setK(globalResource.getTemplate().getTransparencyIsKnockout());

            applyColorSpace(globalResources, form.getGroup(), globalResource.getTemplate());
        }

        return form;
    }

    /**
     * Maps the template's colour space kind to the group's CS entry; five kinds map one to one
     * onto device or calibrated spaces.
     */
    private static void applyColorSpace (GlobalResources globalResources, MLPdfGroupAttributes pdfGroup, DrawingTemplate drawingTemplate)
    {
        switch (drawingTemplate.getColorSpace())
        {
        case RGB:
            pdfGroup.setCS(ColorSpaceType.DEVICE_RGB);
            break;
        case GRAY:
            pdfGroup.setCS(ColorSpaceType.DEVICE_GRAY);
            break;
        case CMYK:
            pdfGroup.setCS(ColorSpaceType.DEVICE_CMYK);
            break;
        case CALIBRATED_RGB:
            pdfGroup.setCS(ColorSpaceType.CAL_RGB);
            break;
        case CALIBRATED_GRAY:
            pdfGroup.setCS(ColorSpaceType.CAL_GRAY);
            break;
        case ICC:
            // An ICC template with a null or empty resource name falls back to DeviceRGB instead
            // of looking anything up.
            if (drawingTemplate.getICCResourceName() == null || drawingTemplate.getICCResourceName().isEmpty())
            {
                pdfGroup.setCS(ColorSpaceType.DEVICE_RGB);
            }
            else
            {
                // Otherwise the name is looked up in the global colour space table and that
                // entry's colour space is stored as the group's CS array.
                pdfGroup.setCSArray( globalResources.getColorSpaces().get(drawingTemplate.getICCResourceName()).getColorSpaceHolder().getColorSpace());
            }
            break;
        default:
            // Any other kind is rejected, with the kind's name appended to the message.
            throw new IllegalArgumentException(texts[0] + drawingTemplate.getColorSpace().toString());
        }
    }

    /**
     * Availability is decided only by the global template table.
     */
    @Override
    protected boolean hasResource(String resourceName,
            GlobalResources globalResources) {
        return globalResources.getTemplates().contains(resourceName);
    }
}
