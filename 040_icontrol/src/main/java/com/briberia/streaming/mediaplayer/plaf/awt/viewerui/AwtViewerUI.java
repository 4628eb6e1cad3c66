package com.briberia.streaming.mediaplayer.plaf.awt.viewerui;

import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.mediaplayer.core.ViewerUI;
import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the visual component of its model's stream while it plays, a black area otherwise.
 */
public class AwtViewerUI extends JPanel implements ViewerUI, ViewerModelEventListener {

    private static final long serialVersionUID = 1L;

    private ViewerModel model;
    private Component streamComponent;

    public AwtViewerUI() {
        super(new BorderLayout());
        setBackground(Color.black);
    }

    public Component getComponent() {
        return this;
    }

    public ViewerModel getViewerModel() {
        return model;
    }

    public void setViewerModel(ViewerModel newModel) {
        if (model != null)
            model.removeViewerModelEventListener(this);
        model = newModel;
        if (model != null)
            model.addViewerModelEventListener(this);
    }

    public void viewerModelEventUpdate(final ViewerModelEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (event instanceof StreamStartedEvent)
                    showStream(model.getVisualComponent());
                else
                    showStream(null);
            }
        });
    }

    /** Puts the stream's component (null for none) in place. */
    protected void showStream(Component c) {
        if (streamComponent != null)
            remove(streamComponent);
        streamComponent = c;
        if (c != null)
            add(c, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
