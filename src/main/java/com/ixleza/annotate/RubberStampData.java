package com.ixleza.annotate;

/**
 * A text annotation shown as a stamp: the text in its frame, without a shadow.
 */
public class RubberStampData extends TextData {
}
