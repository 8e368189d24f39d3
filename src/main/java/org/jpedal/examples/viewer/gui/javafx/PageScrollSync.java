package org.jpedal.examples.viewer.gui.javafx;

import java.awt.image.BufferedImage;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

import org.jpedal.display.PreviewDisplay;
import org.jpedal.examples.viewer.gui.ViewerController;
import org.jpedal.utils.DebugLog;

public class PageScrollSync implements ChangeListener<Number>, EventHandler<MouseEvent> {

    private static final String[] strings = {decode("R&\u0011Is"), decode("\"(\u0010\u000c"), decode("")};

    private final ViewerController viewer;
    private final ScrollBar scrollBar;
    private final Timeline timeline;
    private int targetPage = -1;
    private int lastPage = -1;
    private boolean syncing;
    private boolean pageImage = false;
    private boolean ignoreChange = false;

    public BufferedImage pageImage2;

    public PageScrollSync(ViewerController viewer, ScrollBar scrollBar) {
        this.viewer = viewer;
        this.scrollBar = scrollBar;
        this.timeline = new Timeline(
                new KeyFrame(
                        Duration.millis(250),
                        new EventHandler<ActionEvent>() {
                            @Override
                            public void handle(ActionEvent actionEvent) {
                                if (!pageImage) {
                                    pageImage = true;
                                    if (targetPage > 0) {
                                        syncing = true;
                                        renderPage();
                                        syncing = false;
                                    }
                                    pageImage = false;
                                }
                            }
                        }
                )
        );
        this.scrollBar.setOnMouseReleased(this);
    }

    private void sendPageEvent(int page) {
        viewer.getCommands().executeCommand(56, new Object[]{String.valueOf(page)});
    }

    @Override
    public void changed(ObservableValue<? extends Number> observableValue, Number old, Number newP) {
        if (ignoreChange || newP == null) {
            ignoreChange = false;
            return;
        }
        int n = 1 + newP.intValue();
        if (syncing) {
            ignoreChange = true;
            scrollBar.setValue(old.intValue());
            return;
        }
        if (newP.intValue() >= 0 && targetPage != n) {
            targetPage = n <= viewer.getGui().getPageCount() ? n : viewer.getGui().getPageCount();
            if (timeline.getStatus() == Animation.Status.RUNNING) {
                timeline.stop();
            }
            if (scrollBar.isPressed()) {
                timeline.setCycleCount(1);
                timeline.playFromStart();
            }
        }
    }

    public synchronized void renderPage() {
        if (lastPage != targetPage) {
            lastPage = targetPage;
            try {
                pageImage2 = ((PreviewDisplay) viewer.getDisplay()).getPageImage(targetPage);
                viewer.getGui().showPreview(pageImage2, strings[0] + targetPage + strings[1] + viewer.getGui().getPageCount());
                viewer.getGui().setPreviewPage(targetPage);
            } catch (Exception e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.write(strings[2] + e);
                }
            }
        }
    }

    // strings are XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void handle(MouseEvent event) {
        if (!pageImage) {
            pageImage = true;
            if (targetPage > 0) {
                syncing = true;
                lastPage = targetPage;
                sendPageEvent(targetPage);
                viewer.refreshDisplay();
                viewer.getGui().hidePreview();
                syncing = false;
            }
            pageImage = false;
        }
    }
}
