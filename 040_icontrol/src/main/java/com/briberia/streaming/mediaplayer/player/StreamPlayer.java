package com.briberia.streaming.mediaplayer.player;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel that shows its viewers side by side and starts and stops their streams together.
 */
public class StreamPlayer extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List viewers = new ArrayList();

    public StreamPlayer() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public void addViewer(BasicViewer viewer) {
        synchronized (viewers) {
            viewers.add(viewer);
        }
        add(viewer.getComponent());
        revalidate();
    }

    public void start() {
        Object[] vs;
        synchronized (viewers) {
            vs = viewers.toArray();
        }
        for (int i = 0; i < vs.length; i++)
            ((BasicViewer) vs[i]).start();
    }

    public void stop() {
        Object[] vs;
        synchronized (viewers) {
            vs = viewers.toArray();
        }
        for (int i = 0; i < vs.length; i++)
            ((BasicViewer) vs[i]).stop();
    }

    /**
     * Stops the viewers' streams and starts them again, as the panels do after a change of size.
     */
    public void restart() {
        stop();
        start();
    }
}
