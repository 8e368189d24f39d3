/*
 * Builds and installs the stock appearance drawings for check boxes and radio buttons, six named
 * templates per widget kind: checked and cleared, each in normal, activated and rollover state.
 * Colors live in static fields that the static initializer sets to defaults.
 * installDefaultAppearances reads them, passes them to getCheckAppearances and
 * getRadioAppearances, and feeds the resulting pairs to installAppearances. Template names come
 * from the texts table, filled once at class load. The private helpers put paths and shapes into a
 * fresh DrawingTemplate per pair, and the activated variants add a colored background item to a
 * normal drawing.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.shapes.PdfArc;
import com.ixleza.pdfdoc.generating.shapes.PdfCircle;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.ArrayList;

public class DefaultWidgetTemplates {

    /**
     * Table of template names and argument-error messages, filled once by the static initializer;
     * each name getter and each null check reads a fixed slot.
     */
    private static final String[] texts;

    /**
     * Installs all default widget templates into the given GlobalResources
     * @param overWrite overwrite resources
     * @param target GlobalResources to hold resources in scope for subsequently generated documents
     */
    public static void installDefaultAppearances(GlobalResources target, boolean overWrite) {
        // Both calls read the current static colors, so any setter must run before this to take
        // effect. A null normal, activated or rollover color throws IllegalArgumentException, and
        // since the check box pairs are installed first, a failure in the radio builder leaves the
        // check box templates already in place.
        installAppearances(target, overWrite, getCheckAppearances(getNormalColor(), getActivatedColor(), getActivatedHilightColor(), getRolloverColor()));
        installAppearances(target, overWrite, getRadioAppearances(getNormalColor(), getActivatedColor(), getActivatedHilightColor(), getRolloverColor()));
    }

    /**
     * Adds each pair under its name. With overWrite, an existing entry is removed first and then
     * replaced; without it, an existing entry is kept and the pair is skipped. For example, if the
     * target already holds a template under the checked-normal name, true swaps in the new drawing
     * while false leaves the old one untouched.
     */
    public static void installAppearances(GlobalResources target, boolean overWrite, Iterable<StringDrawingTemplatePair> pairs) {
        for (StringDrawingTemplatePair pair: pairs) {
            if (overWrite && target.getTemplates().contains(pair.getName())) {
                target.getTemplates().remove(pair.getName());
            }
            if (!overWrite && target.getTemplates().contains(pair.getName())) {
                continue;
            }
            target.getTemplates().add(pair.getName(), pair.getTemplate());
        }
    }

    // colors used for the default appearances
    private static PdfColor normalColor;

    /**
     * These colors are static and shared by all callers, and they are read only when appearances
     * are built, so changing one affects only templates built afterwards.
     */
    private static PdfColor activatedColor;

    /**
     * The activated builders use this as the background rectangle or circle, while activatedColor
     * draws the box, checkmark or ring on top of that background.
     */
    private static PdfColor activatedHilightColor;

    /**
     * Rollover templates are built with this color through the same helpers as the normal ones, so
     * only the color tells them apart.
     */
    private static PdfColor rolloverColor;

    /**
     * Get the color used for the normal appearance of check and radio button
     * @return color used in normal appearance
     */
    public static PdfColor getNormalColor() {
        return normalColor;
    }


    /**
     * Set the color used for the normal appearance of check and radio button
     * @param normalColor color used in normal appearance
     */
    public static void setNormalColor(PdfColor normalColor) {
        DefaultWidgetTemplates.normalColor = normalColor;
    }

    /**
     * Get the color used for the activated appearance of check and radio button
     * @return color used in activated appearance
     */
    public static PdfColor getActivatedColor() {
        return activatedColor;
    }

    /**
     * Set the color used for the activated appearance of check and radio button
     * @param activatedColor color used in activated appearance
     */
    public static void setActivatedColor(PdfColor activatedColor) {
        DefaultWidgetTemplates.activatedColor = activatedColor;
    }

    /**
     * Get the color used for the rollover appearance of check and radio button
     * @return color used in rollover appearance
     */
    public static PdfColor getRolloverColor() {
        return rolloverColor;
    }

    /**
     * Set the color used for the rollover appearance of check and radio button
     * @param rolloverColor color used in rollover appearance
     */
    public static void setRolloverColor(PdfColor rolloverColor) {
        DefaultWidgetTemplates.rolloverColor = rolloverColor;
    }

    /**
     * Get the color used for the activated highlight appearance of check and radio button
     * @return color used in activated highlight appearance
     */
    public static PdfColor getActivatedHilightColor() {
        return activatedHilightColor;
    }

    /**
     * Set the color used for the activated highlight appearance of check and radio button
     * @param activatedHilightColor color used in activated highlight appearance
     */
    public static void setActivatedHilightColor(PdfColor activatedHilightColor) {
        DefaultWidgetTemplates.activatedHilightColor = activatedHilightColor;
    }

    /**
     * Each name getter returns a fixed slot of texts, and the slots are not in getter order:
     * checked-normal is slot 16, cleared-normal slot 4, and the radio names use slots 2, 3, 13,
     * 14, 15 and 17.
     */
    public static String getCheckboxCheckedNormalName() {
        return texts[16];
    }

    public static String getCheckboxClearedNormalName() {
        return texts[4];
    }

    public static String getCheckboxCheckedActivatedName() {
        return texts[12];
    }

    public static String getCheckboxClearedActivatedName() {
        return texts[0];
    }

    public static String getCheckboxCheckedRolloverName() {
        return texts[11];
    }

    public static String getCheckboxClearedRolloverName() {
        return texts[1];
    }

    public static String getRadioButtonCheckedNormalName() {
        return texts[15];
    }

    public static String getRadioButtonClearedNormalName() {
        return texts[2];
    }

    public static String getRadioButtonCheckedActivatedName() {
        return texts[17];
    }

    public static String getRadioButtonClearedActivatedName() {
        return texts[3];
    }

    public static String getRadioButtonCheckedRolloverName() {
        return texts[14];
    }

    public static String getRadioButtonClearedRolloverName() {
        return texts[13];
    }

    /**
     * Get pairs of names and templates holding the 3 check box states
     * @return an iterable representing a list of 6 (name, template) pairs, checked and cleared for each state
     */
    public static Iterable<StringDrawingTemplatePair> getCheckAppearances(PdfColor normalColor, PdfColor activatedColor, PdfColor activatedHilightColor, PdfColor rolloverColor) {
        // Each null color throws IllegalArgumentException with its own message slot (10, 9, 8)
        // before any template is built.
        if (normalColor == null) {
            throw new IllegalArgumentException(texts[10]);
        }
        if (activatedColor == null) {
            throw new IllegalArgumentException(texts[9]);
        }
        if (rolloverColor == null) {
            throw new IllegalArgumentException(texts[8]);
        }

        ArrayList<StringDrawingTemplatePair> pairs = new ArrayList<StringDrawingTemplatePair>();
        // Each pair gets its own new DrawingTemplate with empty bounds; the helpers set the real
        // bounds and append to its drawing list, so sharing one template would pile every drawing
        // into it.
        DrawingTemplate temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxCheckedNormalName(), checkmarkTemplate2(normalColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxClearedNormalName(), boxTemplate2(normalColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxCheckedActivatedName(), checkmarkActivatedTemplate(activatedColor, activatedHilightColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxClearedActivatedName(), boxActivatedTemplate(activatedColor, activatedHilightColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxCheckedRolloverName(), checkmarkTemplate(rolloverColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getCheckboxClearedRolloverName(), boxTemplate(rolloverColor, temp)));
        // The list holds six pairs in a fixed order: checked then cleared, for normal, activated
        // and rollover in turn.
        return (Iterable<StringDrawingTemplatePair>)pairs;

    }

    /**
     * Get pairs of names and templates holding the 3 radio button states
     * @return an iterable representing a list of pairs
     */
    public static Iterable<StringDrawingTemplatePair> getRadioAppearances(PdfColor normalColor, PdfColor activatedColor, PdfColor activatedHilightColor, PdfColor rolloverColor) {
        // The radio checks use message slots 6, 5 and 7, which differ from the check box slots.
        if (normalColor == null) {
            throw new IllegalArgumentException(texts[6]);
        }
        if (activatedColor == null) {
            throw new IllegalArgumentException(texts[5]);
        }
        if (rolloverColor == null) {
            throw new IllegalArgumentException(texts[7]);
        }

        ArrayList<StringDrawingTemplatePair> pairs = new ArrayList<StringDrawingTemplatePair>();
        // As with check boxes, each pair gets a fresh template; the radio helpers set fixed 218 by
        // 218 bounds themselves rather than taking them from a path.
        DrawingTemplate temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonCheckedNormalName(), radioSelectedTemplate(normalColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonClearedNormalName(), radioOutlineTemplate(normalColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonCheckedActivatedName(), radioSelectedActivatedTemplate(activatedColor, activatedHilightColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonClearedActivatedName(), radioActivatedTemplate(activatedColor, activatedHilightColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonCheckedRolloverName(), radioSelectedRolloverTemplate(rolloverColor, temp)));
        temp = new DrawingTemplate(PdfBounds.empty());
        pairs.add(new StringDrawingTemplatePair(getRadioButtonClearedRolloverName(), radioRolloverTemplate(rolloverColor, temp)));
        return (Iterable<StringDrawingTemplatePair>)pairs;
    }

    /**
     * Starts from the box path, so frame and checkmark form one path, then adds a closed curve
     * that begins and ends at (61.1665, 57.49902). Every checkmark coordinate stays inside
     * 0..165.834 by 0..166.166, the span of the box.
     */
    private static PdfPath checkmarkPath(PdfColor color) {
        PdfPath result = boxPath(color);

        // checkmark
        result.moveTo(61.1665d, 57.49902d);
        result.curveTo(61.1665d, 57.49902d, 77.83301d, 87.16699d, 84.6665d, 97.83301d);
        result.curveTo(91.5d, 108.49902d, 112.6665d, 138.33301d, 119.6665d, 140.66602d);
        result.curveTo(126.6665d, 142.99902d, 135.1665d, 141.66602d, 135.1665d, 141.66602d);
        result.curveTo(125.8335d, 129.99902d, 101.1665d, 92.16602d, 95.6665d, 82.16602d);
        result.curveTo(90.60059d, 72.95508d, 67.0d, 28.49902d, 62.8335d, 18.66602d);
        result.curveTo(62.8335d, 18.66602d, 57.68848d, 16.86035d, 52.8335d, 23.33301d);
        result.curveTo(51.3335d, 25.33301d, 51.0415d, 26.12305d, 48.3335d, 33.66602d);
        result.curveTo(46.0d, 40.16602d, 42.16699d, 49.33301d, 38.3335d, 56.33301d);
        result.curveTo(34.5d, 63.33301d, 31.0d, 68.83301d, 31.0d, 68.83301d);
        result.curveTo(31.0d, 68.83301d, 36.33789d, 77.43652d, 44.6665d, 76.99902d);
        result.curveTo(51.0d, 76.66602d, 52.3335d, 71.83301d, 54.5d, 68.83301d);
        result.curveTo(56.6665d, 65.83301d, 61.1665d, 57.49902d, 61.1665d, 57.49902d);
        result.close();
        return result;
    }

    /**
     * Two closed rectangles: the outer one spans 0..165.834 by 0..166.166, and the inner one spans
     * 9.8335..156 by 11..156 and is traced in the opposite direction. Under either common fill
     * rule the inner area becomes a hole, leaving a border roughly 10 to 11 units wide.
     */
    private static PdfPath boxPath(PdfColor color) {
        // box
        PdfPath result = new PdfPath(color);
        result.moveTo(165.834d, 166.166d);
        result.lineTo(0.0d, 166.166d);
        result.lineTo(0.0d, 0.0d);
        result.lineTo(165.834d, 0.0d);
        result.close();
        result.moveTo(156.0d, 11.0d);
        result.lineTo(9.8335d, 11.0d);
        result.lineTo(9.8335d, 156.0d);
        result.lineTo(156.0d, 156.0d);
        result.close();
        return result;
    }

    /**
     * The rollover check box helpers just forward to the normal ones.
     */
    private static DrawingTemplate boxTemplate(PdfColor color, DrawingTemplate checkTemplate) {
        return boxTemplate2(color, checkTemplate);
    }

    private static DrawingTemplate checkmarkTemplate(PdfColor color, DrawingTemplate checkTemplate) {
        return checkmarkTemplate2(color, checkTemplate);
    }

    /**
     * Glue method for chkbox button normal template
     * @param color PdfColor with fill color of box border
     * @return DrawingTemplate
     */
    private static DrawingTemplate boxTemplate2(PdfColor color, DrawingTemplate checkTemplate) {
        // The bounds are taken from the checkmark path, not the box path, so the cleared and
        // checked templates get identical bounds, both computed from checkmarkPath(color).
        PdfPath path = boxPath(color);
        checkTemplate.setBounds(checkmarkPath(color).getBounds());
        checkTemplate.getDrawingList().add(path);
        return checkTemplate;
    }

    private static DrawingTemplate checkmarkTemplate2(PdfColor color, DrawingTemplate checkTemplate) {
        PdfPath path = checkmarkPath(color);
        checkTemplate.setBounds(path.getBounds());
        checkTemplate.getDrawingList().add(path);
        return checkTemplate;
    }

    /**
     * Sets a fixed 218 by 218 square centred at (109, 109) and draws an outer circle of radius 103
     * in the given color. Inside it go two arcs of radius 91, one in gray 0.25 and one in gray
     * 0.75, whose 45 and 225 angles are swapped between them.
     */
    private static DrawingTemplate radioOutlineTemplate(PdfColor color, DrawingTemplate target) {
        target.setBounds(new PdfBounds(0.0d, 0.0d, 218.0d, 218.0d));
        PdfPoint center = new PdfPoint(109.0d, 109.0d);
        PdfCircle circle = new PdfCircle(center, 103.0d, color, 12.0d);
        target.getDrawingList().add(circle);
        PdfArc arc1 = new PdfArc(center, 91.0d, 45.0d, 225.0d, PdfColorFactory.fromGray(0.25d), 12d);
        target.getDrawingList().add(arc1);
        PdfArc arc2 = new PdfArc(center, 91.0d, 225.0d, 45.0d, PdfColorFactory.fromGray(0.75d), 12d);
        target.getDrawingList().add(arc2);
        return target;
    }

    /**
     * Reuses the outline, then appends a centre circle of radius 48, built without the width
     * argument the ring uses.
     */
    private static DrawingTemplate radioSelectedTemplate(PdfColor color, DrawingTemplate target) {
        radioOutlineTemplate(color, target);
        PdfCircle centerCircle = new PdfCircle(new PdfPoint(109.0d, 109.0d), 48.0d, color);
        target.getDrawingList().add(centerCircle);
        return target;
    }

    private static DrawingTemplate radioRolloverTemplate(PdfColor color, DrawingTemplate target) {
        return radioOutlineTemplate(color, target);
    }

    private static DrawingTemplate radioSelectedRolloverTemplate(PdfColor color, DrawingTemplate target) {
        return radioSelectedTemplate(color, target);
    }

    /**
     * Draws the outline in activatedColor as its color argument, then inserts a radius-103 circle
     * in the highlight color at index 0, ahead of every outline item; its radius matches the outer
     * ring.
     */
    private static DrawingTemplate radioActivatedTemplate(PdfColor color, PdfColor activatedColor, DrawingTemplate target) {
        radioOutlineTemplate(color, target);
        PdfCircle activatedCircle = new PdfCircle(new PdfPoint(109.0d, 109.0d), 103.0d, activatedColor);
        target.getDrawingList().add(0, activatedCircle);
        return target;
    }

    /**
     * Same pattern as the cleared activated radio, but on top of the selected drawing, so the
     * centre circle stays in the list after the highlight circle.
     */
    private static DrawingTemplate radioSelectedActivatedTemplate(PdfColor color, PdfColor activatedColor, DrawingTemplate target) {
        radioSelectedTemplate(color, target);
        PdfCircle activatedCircle = new PdfCircle(new PdfPoint(109.0d, 109.0d), 103.0d, activatedColor);
        target.getDrawingList().add(0, activatedCircle);
        return target;
    }

    /**
     * The background rectangle copies target.getBounds(), so boxTemplate2 must run first to set
     * them; before that, the template still has the empty bounds it was created with. The
     * rectangle then goes to index 0, ahead of the box path.
     */
    private static DrawingTemplate boxActivatedTemplate(PdfColor color, PdfColor activatedColor, DrawingTemplate target) {
        boxTemplate2(color, target);
        PdfRectangle activatedRect = new PdfRectangle(target.getBounds(), activatedColor);
        target.getDrawingList().add(0, activatedRect);
        return target;
    }

    /**
     * Same order rule as the box: checkmarkTemplate2 sets the bounds that the highlight rectangle
     * copies, and the rectangle then goes to index 0.
     */
    private static DrawingTemplate checkmarkActivatedTemplate(PdfColor color, PdfColor activatedColor, DrawingTemplate target) {
        checkmarkTemplate2(color, target);
        PdfRectangle activatedRect = new PdfRectangle(target.getBounds(), activatedColor);
        target.getDrawingList().add(0, activatedRect);
        return target;
    }

    static {
        // Runs once at class load, before the body of any static method, filling texts and the
        // default colors.
        String[] encoded = {
            "\001&\005>  !\030\036''/\0228/\003-\0244=#:\0059",
            "\001&\005>  !\030\036''/\0228/\020!\0141$4+\022",
            "\020/\0044$\000;\024)$,\015\0148*0+\004\023$0#\0011",
            "\020/\0044$\000;\024)$,\015\0148*0+\004\034(6'\026<?'*",
            "\001&\005>  !\030\036''/\0228/\014!\0220*.",
            "",
            "",
            "",
            "",
            "",
            "",
            "\001&\005>  !\030\036#'-\0138/\020!\0141$4+\022",
            "\001&\005>  !\030\036#'-\0138/\003-\0244=#:\0059",
            "\020/\0044$\000;\024)$,\015\0148*0+\004\017$.\"\017+.0",
            "\020/\0044$\000;\024)$,\015\0108()+\004\017$.\"\017+.0",
            "\020/\0044$\000;\024)$,\015\0108()+\004\023$0#\0011",
            "\001&\005>  !\030\036#'-\0138/\014!\0220*.",
            "\020/\0044$\000;\024)$,\015\0108()+\004\034(6'\026<?'*"
        };
        // Sized 18 to match the 18 entries of encoded; the slot order is kept, so the getter
        // indices refer to positions in this array.
        String[] decoded = new String[18];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // each character is XOR-ed with a mask that cycles every five positions
            int position = 0;
            while (position < chars.length) {
                int mask;
                // The mask is chosen by position mod 5; for example, position 7 gives 7 % 5 = 2
                // and mask 96.
                switch (position % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                // The XOR is applied in place to the char copy from toCharArray, so encoded itself
                // is not modified.
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            }
            // Interned, so each name is the canonical String instance for its text.
            decoded[index] = new String(chars).intern();
        }
        texts = decoded;
        // Defaults are black for normal, activated and rollover, and gray 0.5 for the activation
        // highlight. The color fields have no initializers of their own, so nothing later in class
        // initialization overwrites these.
        setNormalColor(PdfColorFactory.fromRgb(0.0d, 0.0d, 0.0d));
        setActivatedColor(PdfColorFactory.fromRgb(0.0d, 0.0d, 0.0d));
        setActivatedHilightColor(PdfColorFactory.fromRgb(0.5d, 0.5d, 0.5d));
        setRolloverColor(PdfColorFactory.fromRgb(0.0d, 0.0d, 0.0d));
    }
}
