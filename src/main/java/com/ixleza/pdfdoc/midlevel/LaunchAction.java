package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Launch action
 */
@AtalaInternal
public class LaunchAction extends Action {
    /**
     * File, Win, Mac and Unix all start null until set, and each is independent of the others.
     */
    private PdfFileSpecification file;
    private PdfDictionary2 win;
    private PdfDictionary2 mac;
    private PdfDictionary2 unix;
    private boolean newWindow = false;

    public LaunchAction() {
        // Every launch action carries type LAUNCH from construction.
        setS( ActionType.LAUNCH );
    }

    /**
     * The application or document to be launched.
     */
    @ParamSpec(flags = 4)
    public final PdfFileSpecification getF() {
        return this.file;
    }
    public final void setF(PdfFileSpecification value) {
        this.file = value;
    }

    /**
     * A dictionary containing Windows-specific launch parameters.
     */
    @ParamSpec(flags = 4)
    public final PdfDictionary2 getWin() {
        return this.win;
    }
    public final void setWin(PdfDictionary2 value) {
        this.win = value;
    }

    /**
     * A dictionary containing Mac-specific launch parameters.
     */
    @ParamSpec(flags = 4)
    public final PdfDictionary2 getMac() {
        return this.mac;
    }
    public final void setMac(PdfDictionary2 value) {
        this.mac = value;
    }

    /**
     * A dictionary containing Unix-specific launch parameters.
     */
    @ParamSpec(flags = 4)
    public final PdfDictionary2 getUnix() {
        return this.unix;
    }
    public final void setUnix(PdfDictionary2 value) {
        this.unix = value;
    }

    /**
     * A flag specifying whether to open a new window
     *for the launch.
     */
    @ParamSpec(flags = 4, version = 1.2)
    public final boolean getNewWindow() {
        // Defaults to false, the same as defaultNewWindow.
        return this.newWindow;
    }
    public final void setNewWindow(boolean value) {
        this.newWindow = value;
    }
    public static boolean defaultNewWindow() {
        return false;
    }
}
