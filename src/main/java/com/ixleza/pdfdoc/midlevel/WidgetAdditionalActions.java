/*
 * Stores up to fourteen optional actions for a widget, one field per trigger key, each with a
 * plain getter and setter that accept null and do no checking. Every getter carries flags 4, and
 * its version tag groups the keys: E, X, D, U, Fo and Bl under 1.2; K, F, V and C under 1.3; and
 * PO, PC, PV and PI under 1.5.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/** @internal */
@AtalaInternal
public class WidgetAdditionalActions extends PdfDictionary2 {
    /**
     * Every field starts null, meaning no action is set for that trigger.
     */
    private Action enter;
    private Action exit;
    private Action mouseDown;
    private Action mouseUp;
    private Action focus;
    private Action blur;
    private Action pageOpen;
    private Action pageClose;
    private Action pageVisible;
    private Action pageInvisible;
    private Action keystroke;
    private Action format;
    private Action validate;
    private Action calculate;

    @ParamSpec(flags=4, version=1.2)
    public final Action getE() { return enter; }
    public final void setE(Action newValue) { enter = newValue; }

    @ParamSpec(flags=4, version=1.2)
    public final Action getX() { return exit; }
    public final void setX(Action newValue) { exit = newValue; }

    /**
     * D here holds the mouse-down action, unlike the D of AppearanceStreams, which is a down
     * appearance.
     */
    @ParamSpec(flags=4, version=1.2)
    public final Action getD() { return mouseDown; }
    public final void setD(Action newValue) { mouseDown = newValue; }

    @ParamSpec(flags=4, version=1.2)
    public final Action getU() { return mouseUp; }
    public final void setU(Action newValue) { mouseUp = newValue; }

    @ParamSpec(flags=4, version=1.2)
    public final Action getFo() { return focus; }
    public final void setFo(Action newValue) { focus = newValue; }

    @ParamSpec(flags=4, version=1.2)
    public final Action getBl() { return blur; }
    public final void setBl(Action newValue) { blur = newValue; }

    /**
     * The four page-related keys carry the highest version tag, 1.5.
     */
    @ParamSpec(flags=4, version=1.5)
    public final Action getPO() { return pageOpen; }
    public final void setPO(Action newValue) { pageOpen = newValue; }

    @ParamSpec(flags=4, version=1.5)
    public final Action getPC() { return pageClose; }
    public final void setPC(Action newValue) { pageClose = newValue; }

    @ParamSpec(flags=4, version=1.5)
    public final Action getPV() { return pageVisible; }
    public final void setPV(Action newValue) { pageVisible = newValue; }

    @ParamSpec(flags=4, version=1.5)
    public final Action getPI() { return pageInvisible; }
    public final void setPI(Action newValue) { pageInvisible = newValue; }

    /**
     * K, F, V and C form the 1.3 group, and V here is the validate action.
     */
    @ParamSpec(flags=4, version=1.3)
    public final Action getK() { return keystroke; }
    public final void setK(Action newValue) { keystroke = newValue; }

    @ParamSpec(flags=4, version=1.3)
    public final Action getF() { return format; }
    public final void setF(Action newValue) { format = newValue; }

    @ParamSpec(flags=4, version=1.3)
    public final Action getV() { return validate; }
    public final void setV(Action newValue) { validate = newValue; }

    @ParamSpec(flags=4, version=1.3)
    public final Action getC() { return calculate; }
    public final void setC(Action newValue) { calculate = newValue; }
}
