// Stand-in for the JPedal viewer's running search (host program, not in this project): the pane it reports to.
package org.jpedal.examples.viewer.gui.javafx;

class SearchContext {

    final SearchPane pane;

    SearchContext(SearchPane pane) {
        this.pane = pane;
    }
}
