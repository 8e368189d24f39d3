/*
 * Empty marker type; shown code only passes it to choose AnnotationWriteListener's package-private
 * constructor.
 */
package com.ixleza.pdfdoc.midlevel;

class ConstructorMarker2 { }
