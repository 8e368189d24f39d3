// Stand-in for JPedal's ObjectStore, the viewer's cache of decoded data (host program, not in this project).
package org.jpedal.io;

public class ObjectStore {
}
