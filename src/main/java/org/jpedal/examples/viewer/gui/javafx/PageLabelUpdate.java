package org.jpedal.examples.viewer.gui.javafx;

import org.jpedal.utils.Messages;

class PageLabelUpdate implements Runnable {
    private static final String[] strings = {decode("UGe4T`Tf\u0010n`Bq\u0001U+jw\u0007Pvel\u0017Sa"), decode("UGe4T`Tf\u0010n`Bq\u0001U+p`\u0003SkJm\u0005")};

    final SearchContext search;
    final int PC;

    PageLabelUpdate(final SearchContext search, final int pc) {
        this.search = search;
        this.PC = pc;
    }

    @Override
    public void run() {
        this.search.pane.resultsLabel.setText(Messages.getMessage(strings[0]) + ' ' + this.search.pane.resultCount + ' ' + Messages.getMessage(strings[1]) + this.PC);
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
