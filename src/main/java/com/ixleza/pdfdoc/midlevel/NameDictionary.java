package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/// <summary>
/// Entry point into the Name tree family of objects.
/// </summary>
/// 
/// <remarks>
/// The name dictionary provides access to the various kinds of name tree
/// within a Pdf document.
/// </remarks>
@AtalaInternal
public class NameDictionary extends PdfDictionary2 {
    /// <summary>
    /// The Dest Names Dictionary.
    /// </summary>
    /// <remarks>
    /// This is a collection of named destinations. Each key is
    /// a string name that maps to a destination. Available from Pdf version 1.2.
    /// </remarks>
    @ParamSpec(flags = 5, version = 1.2)
    public final DestsNameTree getDests() {
        return dests;
    }

    /**
     * Accepts null, after which getDests returns null.
     */
    public final void setDests(final DestsNameTree value) {
        dests = value;
    }
    /**
     * Unlike the other entries this field has package access, so code in this package can set it
     * directly.
     */
    DestsNameTree dests;

    /// <summary>
    /// The AP Names Dictionary (for Acroforms).
    /// </summary>
    @ParamSpec(flags = 5, version = 1.3)
    public final PdfDictionary2 getAP() {
        return ap;
    }
    /**
     * The AP and embedded-file entries are kept as plain dictionaries, not as typed name trees
     * like Dests and JavaScript.
     */
    public final void setAP(final PdfDictionary2 value) { ap = value;}
    private PdfDictionary2 ap;

    /// <summary>
    /// The embedded file names dictionary.
    /// </summary>
    /// <remarks>
    /// This is a collection of names associated with each file that is embedded in the document.
    /// </remarks>
    @ParamSpec(flags = 5, version = 1.4)
    public final PdfDictionary2 getEmbeddedFiles() {
        return embeddedFiles;
    }

    /**
     * Sets what getEmbeddedFiles returns, even though the setter name has no trailing s.
     */
    public final void setEmbeddedFile(final PdfDictionary2 value) {
        embeddedFiles = value;
    }
    private PdfDictionary2 embeddedFiles;

    /// <summary>
    /// The name tree for Java script (if applicable).
    /// </summary>
    /// <remarks>
    /// The key of each entry is a unique name by which the particular Java script can be
    /// identified.
    /// </remarks>
    @ParamSpec(flags = 5, version = 1.3)
    public final JavaScriptNameTree getJavaScript() {
        return javaScript;
    }

    public final void setJavaScript(final JavaScriptNameTree value) {
        javaScript = value;
    }
    private JavaScriptNameTree javaScript;
}
