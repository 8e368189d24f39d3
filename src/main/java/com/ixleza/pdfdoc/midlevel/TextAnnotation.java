package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class TextAnnotation extends PdfMarkupAnnotation
{
    @ParamSpec(flags=4)
    public final boolean getOpen() { return _open; }
    public final void setOpen(boolean value) { _open = value; }
    // open determines whether the popup window is initially
    // displayed
    private boolean _open;

    @ParamSpec(flags = 4, version = 1.5)
    public final String getState() { return _state; }
    public final void setState(String value) { _state = value; }
    private String _state;

    @ParamSpec(flags = 4, version = 1.5)
    public final String getStateModel() { return _stateModel; }
    public final void setStateModel(String value) { _stateModel = value; }
    private String _stateModel;

    /**
     * defaultName is declared below but is static, so it is already decoded when any instance is
     * built.
     */
    private String  _name = defaultName;

    @ParamSpec(flags=12)
    public final String getName() { return _name; }
    public final void setName(String value) { _name = value; }

    /**
     * Matches the initial false of _open.
     */
    public static boolean defaultOpen() { return false; }
    @SuppressWarnings("nls")
    private static final String defaultName = decode("");

    // Key strings are stored XOR-masked with a repeating five-value mask.
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 124;
                    break;
            }
            // The mask cycles every five chars; XORing again with the same mask restores the
            // input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TextAnnotation()
    {
        this.setAnnotSubType(AnnotationSubtype.TEXT);
    }

    /**
     * Create a text annotation with contents and title set.
     *
     * @param contents Text to show in the annotation.
     * @param title Title of the note.
     */
    public TextAnnotation(String contents, String title)
    {
        // Sets the TEXT subtype before the contents and title are set.
        this();
        this.setContents(contents);
        this.setT(title);
    }

    /**
     * Create a text annotation with contents set.
     *
     * @param contents Text to show in the annotation.
     */
    public TextAnnotation(String contents)
    {
        // The title stays null.
        this(contents, null);
    }
}
