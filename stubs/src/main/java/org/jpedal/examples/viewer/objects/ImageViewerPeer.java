// Stand-in for the JPedal viewer's ImageViewerPeer (host program, not in this project): Stubs only names it.
package org.jpedal.examples.viewer.objects;

public class ImageViewerPeer {
}
