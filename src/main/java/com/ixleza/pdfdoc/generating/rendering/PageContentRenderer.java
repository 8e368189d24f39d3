/*
 * Renders a page's content: it owns the content stream being built, a DeferredStreamHolder, plus a
 * stack of GraphicsState objects that mirrors the stream's save/restore nesting. Font, image,
 * template and color-space names from the global resource set are checked and mapped to page-local
 * names through LocalResources before use. Fill and stroke colors are compared against the tracked
 * state, so color-space and color operators are written only when something changed. Template
 * rendering gets a child renderer with its own local resources but the same global resources, page
 * and writer.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.midlevel.DeferredStreamHolder;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfPage;
import com.ixleza.products.AtalaInternal;

import java.util.Objects;
import java.util.Stack;

/**
 * <p>
 * <b>Intended for internal use only</b>.
 * </p>
 */
@AtalaInternal
public class PageContentRenderer extends PdfPageRenderer {
    private static final String emptyPrefix = "";
    private static final String emptySuffix = "";
    /**
     * Every exception message thrown below is taken from this array by index; the static block
     * fills it.
     */
    private static final String[] messages;

    // messages are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "" };
        messages = new String[encoded.length];
        // Each entry of the encoded table becomes the message at the same index.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so positions 0, 5 and 10 share a key and the cycle repeats along the string.
                switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 16;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interned, so each message is the canonical pooled instance of its text.
            messages[n] = new String(chars).intern();
        }
    }

    public PageContentRenderer(GlobalResources globalResources,
            LocalResources localResources, PdfDocumentWriter context,
            PdfPage mlPage, boolean embedGeneratedContent) {
        super(globalResources);
        // The null checks run in the order local resources, page, writer, and each value is stored
        // only after its own check passes.
        if (localResources == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        setLocalResources(localResources);
        if (mlPage == null) {
            throw new IllegalArgumentException(messages[2]);
        }
        setMLPdfPage(mlPage);
        if (context == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        setContext(context);
        setDrawingSurface(new ContentDrawingSurface(this));
        setTextSurface(new TextSurface(this));
        // The holder gets precision 5 for matrices, lines, fonts and colors;
        // wipeOutExistingGraphics builds a replacement holder without these calls.
        DeferredStreamHolder g = new DeferredStreamHolder();
        g.setMatrixPrecision(5);
        g.setLinePrecision(5);
        g.setFontPrecision(5);
        g.setColorPrecision(5);
        setGraphics(g);

        // The stack starts with one default state, so getGState has a top to peek until gRestore
        // pops more often than gSave pushed.
        gStateStack = new Stack<GraphicsState>();
        gStateStack.push(new GraphicsState());
        setEmbedGeneratedContent(embedGeneratedContent);
    }

    private String prefixResourceName(String name, boolean isUnparsedUnicodeText) {
        // The Unicode prefix and suffix are added only when isUnparsedUnicodeText is true;
        // otherwise the name is returned unchanged.
        return (isUnparsedUnicodeText ? emptyPrefix : "") + name + (isUnparsedUnicodeText ? emptySuffix : "");
    }

    @AtalaInternal
    public String referToFont(String vectorNameOfGlobalFont,
            boolean forUnicode) {
        // A font absent from the global set fails with a PdfException that puts the name between
        // two messages; otherwise the local font resources map it to a page-local name, which is
        // prefixed when forUnicode is true.
        if (!getGlobalResources().getFonts().contains(vectorNameOfGlobalFont)) {
            throw new PdfException(messages[11]
                    + vectorNameOfGlobalFont
                    + messages[12]);
        }
        String localName = getLocalResources().getFonts()
                .localResourceNameForGlobalResource(vectorNameOfGlobalFont,
                        getGlobalResources());
        return prefixResourceName(localName, forUnicode);
    }

    @AtalaInternal
    public String referToImage(String vectorNameOfGlobalImage) {
        if (!getGlobalResources().getImages().contains(vectorNameOfGlobalImage)) {
            throw new PdfException(messages[5]
                    + vectorNameOfGlobalImage
                    + messages[6]);
        }
        PdfImageResource f = getGlobalResources().getImages().get(
                vectorNameOfGlobalImage);
        // Unlike referToFont, no Unicode prefix is added; the mapped local name is returned as is.
        String localName = getLocalResources().getImages()
                .localResourceNameForGlobalResource(vectorNameOfGlobalImage,
                        getGlobalResources());
        return localName;
    }

    @AtalaInternal
    String referToTemplate(String vectorNameOfGlobalTemplate) {
        // Package-private, unlike the other refer methods, but with the same steps: check the
        // global set, then map to a local name.
        if (!getGlobalResources().getTemplates().contains(
                vectorNameOfGlobalTemplate)) {
            throw new PdfException(messages[10]
                    + vectorNameOfGlobalTemplate
                    + messages[9]);
        }
        PdfTemplateResource f = getGlobalResources().getTemplates().get(
                vectorNameOfGlobalTemplate);
        String localName = getLocalResources().getTemplates()
                .localResourceNameForGlobalResource(vectorNameOfGlobalTemplate,
                        getGlobalResources());
        return localName;
    }

    @AtalaInternal
    public String referToColorSpace(String vectorNameOfGlobalColorSpace) {
        // A null name means the color names no resource; applyColorSpace relies on this null
        // return to fall back to the color's own color space.
        if (vectorNameOfGlobalColorSpace == null) {
            return null;
        }
        if (!getGlobalResources().getColorSpaces().contains(
                vectorNameOfGlobalColorSpace)) {
            throw new PdfException(messages[16]
                    + vectorNameOfGlobalColorSpace
                    + messages[15]);
        }
        PdfColorSpaceResource f = getGlobalResources().getColorSpaces().get(
                vectorNameOfGlobalColorSpace);
        String localName = getLocalResources().getColorSpaces()
                .localResourceNameForGlobalResource(
                        vectorNameOfGlobalColorSpace, getGlobalResources());
        return localName;
    }

    @AtalaInternal
    public boolean isUnicodeLocalFontName(String localFontName) {
        // Checks for the prefix that prefixResourceName adds for Unicode text; a null name throws
        // NullPointerException from startsWith.
        return localFontName.startsWith(emptyPrefix);
    }

    @AtalaInternal
    public String reportGlobalCharactersUsed(String vectorNameOfGlobalFont,
            String characters) {
        // The text counts as Unicode if the text surface says so, or if the font name currently
        // held in the graphics state already carries the Unicode prefix.
        boolean isUniCodedCharacters = getTextSurface().textIsUnicode(
                characters)
                || isUnicodeLocalFontName(getGState().getLocalFontName());
        // Unlike referToFont, the global font name is not checked against the global set first; it
        // is mapped straight to its local name.
        String localFontName = getLocalResources()
                .getFonts().localResourceNameForGlobalResource(
                        vectorNameOfGlobalFont, getGlobalResources());

        // Each character, repeats included, is recorded under the unprefixed local name; for
        // example, "aab" makes three add calls.
        for (int i = 0; i < characters.length(); i++) {
            char c = characters.charAt(i);
            recordGlyphUsage(localFontName, c);
        }
        return prefixResourceName(localFontName, isUniCodedCharacters);
    }

    private void recordGlyphUsage(String localFontResourceName, char c) {
        getLocalResources().getFonts()
                .getGlyphUsage(localFontResourceName).add(c);
    }

    @Override
    public void gSave() {
        // A copy of the current state is pushed, so changes made after the save affect only the
        // copy and gRestore returns to the saved values. The stream gets its own save too, so both
        // nest alike.
        gStateStack.push(new GraphicsState(gStateStack.peek()));
        getGraphics().gSave();
    }

    @Override
    public void gRestore() {
        // Must pair with an earlier gSave: popping the initial state leaves the stack empty, and
        // the next getGState throws EmptyStackException.
        gStateStack.pop();
        getGraphics().gRestore();
    }

    public void drawingSurfaceBegun() {
    }

    public void drawingSurfaceEnded() {
    }

    public final DeferredStreamHolder getGraphics() {
        return graphics;
    }

    public final void setGraphics(DeferredStreamHolder graphics) {
        this.graphics = graphics;
    }

    public void wipeOutExistingGraphics() {
        // Discards everything written so far; the graphics-state stack is left as it was.
        setGraphics(new DeferredStreamHolder());
    }

    public GraphicsState getGState() {
        // The current state is the top of the stack; all color tracking reads and updates it here.
        return gStateStack.peek();
    }

    public final LocalResources getLocalResources() {
        return localResources;
    }

    private final void setLocalResources(LocalResources value) {
        localResources = value;
    }

    public final PdfPage getMLPdfPage() {
        return mlPage;
    }

    private final void setMLPdfPage(PdfPage value) {
        mlPage = value;
    }

    public final PdfDocumentWriter getContext() {
        return context;
    }

    public final void setContext(PdfDocumentWriter value) {
        context = value;
    }

    public final boolean getEmbedGeneratedContent() {
        return embedGeneratedContent;
    }

    public final void setEmbedGeneratedContent(boolean value) {
        embedGeneratedContent = value;
    }

    private boolean colorSpaceDiffers(ColorSpaceColor expected,
            ColorSpaceColor current) {
        // With no resource names on either side, the color-space values are compared by identity.
        // Otherwise the names are compared null-safely, so a named space against an unnamed one,
        // for example "A" against null, counts as different.
        if (expected.getColorSpaceResourceName() == null
                && current.getColorSpaceResourceName() == null) {
            return expected.getColorSpace() != (current.getColorSpace());
        }
        else {
            return !Objects.equals(expected.getColorSpaceResourceName(),
                    current.getColorSpaceResourceName());
        }
    }

    private void applyColorSpace(ColorSpaceColor expected, boolean isStroke) {
        // The color holds a global name, which referToColorSpace checks and maps to the local name
        // before it is written; with no name, the color's own color-space value is written
        // instead.
        String colorSpaceResourceName = expected.getColorSpaceResourceName();
        colorSpaceResourceName = referToColorSpace(colorSpaceResourceName);

        if (colorSpaceResourceName != null) {
            getGraphics().setColorSpace(colorSpaceResourceName, isStroke);
        }
        else {
            getGraphics().setColorSpace(expected.getColorSpace(), isStroke);
        }
    }

    private boolean channelDataDiffers(ColorSpaceColor expected,
            ColorSpaceColor current) {
        double[] channels = expected.getChannels();
        double[] channels1 = current.getChannels();
        return channelsDiffer(channels, channels1);
    }

    @Override
    public void applyFillColorToGraphics(PdfColor requestedColor) {
        if (requestedColor == null) {
            // Null input is an argument error, while a color that is not a ColorSpaceColor fails
            // with a PdfException naming its class.
            throw new IllegalArgumentException(messages[14]);
        }
        ColorSpaceColor expected = ObjectCasts.as(requestedColor,
                ColorSpaceColor.class);
        if (expected == null) {
            throw new PdfException(String.format(messages[13],
                    requestedColor.getClass().getName()));
        }

        // A device color is rewritten when the tracked fill is not a device color or when its
        // channels differ. The checks below read getGState again, so they see any copy stored
        // here.
        if (expected.isDeviceColorSpace()
                && (!getGState().getFillColor().isDeviceColorSpace()
                || channelDataDiffers(expected, getGState().getFillColor()))) {
            applyFillColor(expected);
        }
        // A change of space writes the space first and then the channels, so the values follow the
        // new space. For example, a fill in "A" with {1} changed to "B" with {1} writes both,
        // while {0.2} changed to {0.3} in the same space writes only the color.
        if (colorSpaceDiffers(expected, getGState().getFillColor())) {
            applyColorSpace(expected, false);
            applyFillColor(expected);
        }
        else if (channelDataDiffers(expected, getGState().getFillColor())) {
            applyFillColor(expected);
        }

    }

    private void applyFillColor(ColorSpaceColor expected) {
        // The tracked state gets a new copy before anything is written, so on an unsupported
        // channel count it already holds the new color when the exception is thrown.
        getGState().setFillColor(new ColorSpaceColor(expected));
        boolean deviceColorSpace = expected.isDeviceColorSpace();
        // The channel count picks the operator: 1, 3 or 4 channels, using the setColor overloads
        // for device spaces and setColor1/3/4 otherwise; any other count, such as 2, throws.
        switch (expected.getChannels().length) {
        case 1:
            if (deviceColorSpace) {
                getGraphics().setColor(expected.getChannels()[0]);
            }
            else {
                getGraphics().setColor1(expected.getChannels()[0]);
            }
            break;
        case 3:
            if (deviceColorSpace) {
                getGraphics().setColor(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2]);
            }
            else {
                getGraphics().setColor3(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2]);
            }
            break;
        case 4:
            if (deviceColorSpace) {
                getGraphics().setColor(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2],
                        expected.getChannels()[3]);
            }
            else {
                getGraphics().setColor4(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2],
                        expected.getChannels()[3]);
            }
            break;
        default:
            throw new PdfException(messages[4]);
        }
    }

    @Override
    public void applyStrokeColorToGraphics(PdfColor requestedColor) {
        if (requestedColor == null) {
            throw new IllegalArgumentException(messages[8]);
        }
        ColorSpaceColor expected = ObjectCasts.as(requestedColor,
                ColorSpaceColor.class);
        if (expected == null) {
            throw new PdfException(String.format(messages[7],
                    requestedColor.getClass().getName()));
        }

        // Device stroke colors stop here. Only the channels are written, and only when the tracked
        // stroke is not a device color or its channels differ; no color-space operator is written.
        if (expected.isDeviceColorSpace()) {
            if (!getGState().getStrokeColor().isDeviceColorSpace()
                    || channelDataDiffers(expected, getGState().getStrokeColor())) {
                applyStrokeColor(expected);
            }
            return;
        }
        // As with fill, a new space writes the space before the channels; with the same space,
        // only changed channels are written.
        if (colorSpaceDiffers(expected, getGState().getStrokeColor())) {
            applyColorSpace(expected, true);
            applyStrokeColor(expected);
        }
        else if (channelDataDiffers(expected, getGState().getStrokeColor())) {
            applyStrokeColor(expected);
        }

    }

    private boolean channelsDiffer(double[] expected, double[] channels1) {
        // Different lengths always differ. Otherwise the values are compared with exact ==, so
        // {0.5} against {0.5000001} differs, NaN never matches itself, and 0.0 equals -0.0.
        if (expected.length != channels1.length) {
            return true;
        }
        for (int idx = 0; idx < channels1.length; idx++) {
            if (expected[idx] != channels1[idx]) {
                return true;
            }
        }
        return false;
    }

    private void applyStrokeColor(ColorSpaceColor expected) {
        // Same ordering as applyFillColor: the state is updated before the switch, including when
        // the channel count is rejected.
        getGState().setStrokeColor(new ColorSpaceColor(expected));
        boolean deviceColorSpace = expected.isDeviceColorSpace();

        // The stroke variants follow the same 1/3/4 channel rule as the fill path.
        switch (expected.getChannels().length) {
        case 1:
            if (deviceColorSpace) {
                getGraphics().setStrokeColor(expected.getChannels()[0]);
            }
            else {
                getGraphics().setStrokeColor1(expected.getChannels()[0]);
            }
            break;
        case 3:
            if (deviceColorSpace) {
                getGraphics().setStrokeColor(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2]);
            }
            else {
                getGraphics().setStrokeColor3(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2]);
            }
            break;
        case 4:
            if (deviceColorSpace) {
                getGraphics().setStrokeColor(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2],
                        expected.getChannels()[3]);
            }
            else {
                getGraphics().setStrokeColor4(expected.getChannels()[0],
                        expected.getChannels()[1], expected.getChannels()[2],
                        expected.getChannels()[3]);
            }
            break;
        default:
            throw new PdfException(messages[3]);
        }
    }

    private DeferredStreamHolder graphics;
    /**
     * The top is the current state; it is pushed and popped in step with the stream's save and
     * restore.
     */
    private Stack<GraphicsState> gStateStack;
    private LocalResources localResources;
    private PdfPage mlPage;
    private PdfDocumentWriter context;
    /**
     * Passed unchanged to every template renderer made below.
     */
    private boolean embedGeneratedContent;

    @Override
    protected PdfPageRenderer llMakeDrawingTemplateRenderer(
            DrawingTemplate template) {
        // The template shares the page's document resource map but brings its own import info, so
        // it gets separate local names. The child renderer builds its own stream holder and state
        // stack through the constructor.
        LocalResources localResources2 = new LocalResources(
                getLocalResources().getDocumentResourceMap(),
                template.getImportResourceInfo());
        return new PageContentRenderer(getGlobalResources(), localResources2,
                getContext(), getMLPdfPage(), getEmbedGeneratedContent());
    }
}
