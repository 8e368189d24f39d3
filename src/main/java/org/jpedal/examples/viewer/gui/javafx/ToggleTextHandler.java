package org.jpedal.examples.viewer.gui.javafx;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

import org.jpedal.utils.Messages;

class ToggleTextHandler implements EventHandler<MouseEvent>
{
    private static final String[] strings = {decode("\u0010'r3\r%4q\u00177%\"f\u0006\u000cn\u0010|\n\u0013\u000f3`\u000c\u000b.0"), decode("\u0010'r3\r%4q\u00177%\"f\u0006\u000cn\u000b}\u0001\u0001\u000f3`\u000c\u000b.0")};

    boolean optionsVisible;
    final SearchPane panel;

    ToggleTextHandler(final SearchPane panel) {
        this.panel = panel;
    }

    @Override
    public void handle(final MouseEvent t) {
        if (this.optionsVisible) {
            this.panel.optionsToggle.setText(Messages.getMessage(strings[0]));
            this.panel.optionsPanel.setVisible(false);
        } else {
            this.panel.optionsToggle.setText(Messages.getMessage(strings[1]));
            this.panel.optionsPanel.setVisible(true);
        }
        this.optionsVisible = !this.optionsVisible;
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
