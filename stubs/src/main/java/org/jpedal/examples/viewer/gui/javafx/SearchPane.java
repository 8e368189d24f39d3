// Stand-in for the JPedal viewer's search pane (host program, not in this project): its controls and search state,
// with the handlers the host registers on them. The search itself is the host's: startSearch only marks it running.
package org.jpedal.examples.viewer.gui.javafx;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import org.jpedal.PdfDecoderNode;
import org.jpedal.examples.viewer.gui.ViewerController;
import org.jpedal.gui.ViewerGui;

public class SearchPane {

    final ViewerGui gui;
    final PdfDecoderNode decoder;
    final ViewerController viewerValues;
    final TextField searchField = new TextField();
    final Button searchButton = new Button();
    final Label resultsLabel = new Label(), optionsToggle = new Label();
    final VBox optionsPanel = new VBox();
    final CheckBox wholeWordsBox = new CheckBox(), caseSensitiveBox = new CheckBox(), firstOnlyBox = new CheckBox(),
            highlightAllBox = new CheckBox(), multiLineBox = new CheckBox(), regexBox = new CheckBox(),
            currentPageOnlyBox = new CheckBox();
    /** first item: search for the whole text; second: for each word */
    final ComboBox<String> searchModeBox = new ComboBox<>();
    final ListView<String> resultsList = new ListView<>();
    /** page and area ({x, y, w, h} or several) of each result, by its index in resultsList */
    final Map<Integer, Object> resultPages = new HashMap<>(), resultAreas = new HashMap<>();
    int resultCount, searchFlags;
    String[] searchTerms;
    boolean searchAllPages, searching, stopRequested;

    public SearchPane(ViewerGui gui, PdfDecoderNode decoder, ViewerController viewerValues) {
        this.gui = gui;
        this.decoder = decoder;
        this.viewerValues = viewerValues;
        searchModeBox.getItems().addAll("text", "words");
        searchModeBox.getSelectionModel().select(0);
        searchButton.setOnAction(new SearchActionHandler(this));
        optionsToggle.setOnMouseClicked(new ToggleTextHandler(this));
        resultsList.getSelectionModel().selectedIndexProperty().addListener(new ViewChangeListener(this));
    }

    void startSearch() {
        searching = true;
    }
}
