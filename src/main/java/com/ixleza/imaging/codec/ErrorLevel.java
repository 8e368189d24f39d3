/*
 * Severity levels for codec error events; ERROR is the only one defined.
 */
package com.ixleza.imaging.codec;

public enum ErrorLevel {
	ERROR
}
