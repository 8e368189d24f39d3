package org.jpedal.examples.viewer.gui.javafx;

import org.jpedal.utils.Messages;

class PageCountUpdate implements Runnable {
    private static final String[] strings = {decode("0A,\u000c\u0009\u0005R/(3\u0005D89\u0008Na%4\u0005"), decode("@"), decode("0A,\u000c\u0009\u0005R/(3\u0005D89\u0008Nl>?\r\u0013c%/\u000e\u0004")};

    final SearchContext search;

    PageCountUpdate(final SearchContext search) {
        this.search = search;
    }

    @Override
    public void run() {
        this.search.pane.resultsLabel.setText(Messages.getMessage(strings[2]) + ' ' + this.search.pane.resultCount + strings[1] + Messages.getMessage(strings[0]));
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
