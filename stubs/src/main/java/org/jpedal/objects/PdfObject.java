// Stand-in for JPedal's org.jpedal.objects.PdfObject (host program, not in this project): Stubs only names it.
package org.jpedal.objects;

public class PdfObject {
}
