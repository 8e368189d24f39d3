// Stand-in for JPedal's Messages (host program, not in this project): the viewer's message bundle is not here, so
// each key stands for its own text.
package org.jpedal.utils;

public class Messages {

    public static String getMessage(String key) {
        return key;
    }
}
