package org.jpedal.examples.viewer.gui.javafx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.jpedal.examples.viewer.gui.ViewerWindow;
import org.jpedal.utils.Messages;

class SearchActionHandler implements EventHandler<ActionEvent> {
    private static final String strings = decode("\u001b\u000eC. .\u001d@\n\u001a.\u000bW\u001b!e(P\u000c=$\u0004");

    final SearchPane panel;

    SearchActionHandler(final SearchPane panel) {
        this.panel = panel;
    }

    @Override
    public void handle(final ActionEvent actionEvent) {
        if (!this.panel.searching) {
            try {
                this.panel.searchFlags = 0;
                if (this.panel.wholeWordsBox.isSelected()) {
                    this.panel.searchFlags |= 0x1;
                }
                if (this.panel.caseSensitiveBox.isSelected()) {
                    this.panel.searchFlags |= 0x2;
                }
                if (this.panel.firstOnlyBox.isSelected()) {
                    this.panel.searchFlags |= 0x8;
                }
                if (this.panel.highlightAllBox.isSelected()) {
                    this.panel.searchFlags |= 0x10;
                }
                if (this.panel.multiLineBox.isSelected()) {
                    this.panel.searchFlags |= 0x20;
                }
                if (this.panel.regexBox.isSelected()) {
                    this.panel.searchFlags |= 0x40;
                }
                final String trim = this.panel.searchField.getText().trim();
                while (true) {
                    if (this.panel.searchModeBox.getValue() == this.panel.searchModeBox.getItems().get(0)) {
                        this.panel.searchTerms = new String[]{trim};
                        break;
                    }
                    this.panel.searchTerms = trim.split(" ");
                    int i = 0;
                    while (true) {
                        if (i >= this.panel.searchTerms.length) {
                            break;
                        }
                        this.panel.searchTerms[i] = this.panel.searchTerms[i].trim();
                        ++i;
                    }
                    break;
                }
                final SearchPane panel = this.panel;
                boolean b = !this.panel.currentPageOnlyBox.isSelected();
                panel.searchAllPages = b;
                this.panel.startSearch();
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        } else {
            this.panel.stopRequested = true;
            this.panel.searching = false;
            this.panel.searchButton.setText(Messages.getMessage(SearchActionHandler.strings));
        }

        ((ViewerWindow) this.panel.gui).getPageDisplay().requestFocus();
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
