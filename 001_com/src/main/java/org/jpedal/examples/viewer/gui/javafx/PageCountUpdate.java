package org.jpedal.examples.viewer.gui.javafx;

import org.jpedal.utils.Messages;

class PageCountUpdate implements Runnable {
    private static final String[] strings = {decode(""), decode(""), decode("")};

    final SearchContext search;

    PageCountUpdate(final SearchContext search) {
        this.search = search;
    }

    @Override
    public void run() {
        this.search.pane.resultsLabel.setText(Messages.getMessage(strings[2]) + ' ' + SearchPane.getResultCount(this.search.pane) + strings[1] + Messages.getMessage(strings[0]));
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
