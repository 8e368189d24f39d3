package org.jpedal.objects.structuredtext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jpedal.objects.raw.PdfObject;
import org.jpedal.render.PageRenderer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class StructuredTextWriter {

    private final Map tagNames;

    int depth;

    private StringBuffer text;

    private static final boolean DEBUG = false;

    private boolean resolved;

    private String currentName;

    final Map tagsByDepth;

    final Map pendingObjects;

    /** map of key/value pairs */
    Map outputMap;

    final boolean isDom;

    PageRenderer pageRenderer;

    Document document;

    Element currentElement;

    private float left, top, right, bottom;

    boolean preserveText;

    private final static String[] lookupStrings;

    static {
        String[] encoded = {"\r:", "\u000c9", "\u000c:", "\r9", "!j\"63\u0011[\u0001\u0017{\u0011d&"};

        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = decode(encoded[i]);
        }

        lookupStrings = encoded;
    }

    /**
     * reverses the XOR applied to the stored strings
     */
    private static String decode(String value) {

        char[] chars = value.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public StructuredTextWriter(Object output) {
        if (output instanceof Map) {
            isDom = false;
            outputMap = (Map) output;
        } else {
            isDom = true;

            document = (Document) output;

            currentElement = document.createElement(lookupStrings[4]);
            document.appendChild(currentElement);
        }

        this.tagNames = new HashMap();
        depth = 0;
        text = new StringBuffer();

        currentName = "";

        tagsByDepth = new HashMap();
        pendingObjects = new HashMap();
    }

    public void skipObject(PdfObject pdfObject) {
    }

    public void pushObject(PdfObject pdfObject) {

        if (depth == 0)
            text = new StringBuffer();

        depth++;

        if (isDom)
            pdfObject.setInt(487790868, -1);

        //save id for value and put into list
        int id = pdfObject.getInt(487790868);

        if (id != -1) {

            //note which ID tag is at depth
            tagsByDepth.put(depth, String.valueOf(id));
        }

        //save Object at current depth
        pendingObjects.put(String.valueOf(depth), pdfObject);

    }

    public void enterTag(String tag) {

        String tagName = recordTag(tag);

        if (isDom) {
            if (tagName != null) {

                NodeList nl = currentElement.getElementsByTagName(tagName);

                Element el = (Element) nl.item(0);

                if (el == null) {
                    el = document.createElement(tagName);

                    currentElement.appendChild(el);
                }

                currentElement = el;
            }
        }
    }

    String recordTag(String tag) {

        //strip leading prefix character
        if (tag.startsWith("/")) {
            tag = tag.substring(1);
        }

        if (depth == 0 && !preserveText)
            text = new StringBuffer();

        //save tag name to list
        tagNames.put(depth, tag);

        depth++;

        tagsByDepth.put(depth, tag);

        return tag;
    }

    public void closeTag() {

        resolveTagName();

        if (isDom) {
            PdfObject pdfObject = (PdfObject) pendingObjects.get(currentName);

            boolean isText = (pdfObject == null);

            //set any attributes
            if (pdfObject != null) {
                Map dict = pdfObject.getAttributes();
                if (dict != null) {
                    Iterator keys = dict.keySet().iterator();
                    Object nextKey, value;

                    while (keys.hasNext()) {

                        nextKey = keys.next();
                        value = dict.get(nextKey);

                        currentElement.setAttribute(nextKey.toString(), value.toString());
                        currentElement.setAttribute(lookupStrings[0], String.valueOf(((int) left)));
                        currentElement.setAttribute(lookupStrings[2], String.valueOf(((int) top)));
                        currentElement.setAttribute(lookupStrings[3], String.valueOf(((int) right)));
                        currentElement.setAttribute(lookupStrings[1], String.valueOf(((int) bottom)));
                    }
                }
            }

            if (isText) {

                if (currentName != null) {
                    Text textNode = document.createTextNode(unescape(text.toString()));
                    currentElement.appendChild(textNode);

                    //drop back to parent node
                    Node parentNode = currentElement.getParentNode();
                    if (parentNode instanceof Element)
                        currentElement = (Element) parentNode;
                }
            } else {

                //create a leaf for this element
                String name = "Span";
                if (name == null)
                    name = "";
                Element el = document.createElement(name);

                currentElement.appendChild(el);
                el.appendChild(document.createTextNode(text.toString()));
            }
            text = new StringBuffer();

        } else {
            String currentValue = text.toString();

            //save Object if it is at level
            PdfObject pdfObject = (PdfObject) pendingObjects.get(String.valueOf(depth));

            //update structured values when possible and skip otherwise
            int id = -1;

            if (pdfObject != null) {
                id = pdfObject.getInt(487790868);
            }

            if (id != -1) {

                outputMap.put(String.valueOf(id), currentValue);

                text = new StringBuffer();
            }

            //remove object now closed
            pendingObjects.remove(String.valueOf(depth));
        }

        if (depth > 0)
            depth--;
    }

    void resolveTagName() {

        resolved = true;

        currentName = (String) tagsByDepth.get(depth);

        if (currentName == null)
            currentName = String.valueOf(depth);
    }

    /**
     * append new text to end of existing
     * if there is no existing text, new text replaces it and a leading space is removed
     */
    public void appendText(StringBuffer str, float left, float top, float right, float bottom) {

        if (text.length() == 0) {
            text = str;

            if (text.length() > 0 && text.charAt(0) == ' ')
                text.deleteCharAt(0);
        } else
            text.append(str);

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private static String unescape(Object o) {
        char previous = 0x20;
        StringBuilder buffer = new StringBuilder((String) o);
        int length = buffer.length();
        char current;
        for (int i = 0; i < length; i++) {
            current = buffer.charAt(i);
            if (current == '\\' && previous != '\\') {
                buffer.deleteCharAt(i);
                length--;
            }
            previous = current;
        }

        return buffer.toString();
    }

    public boolean isResolved() {
        return resolved;
    }
}
