package com.briberia.streaming.mediaplayer.plaf.awt.viewerui;

import com.briberia.streaming.mediaplayer.core.ViewerUI;
import com.briberia.streaming.mediaplayer.core.ViewerUIContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lays the viewer UIs of a media player side by side in a scrolled panel.
 */
public class JPanelViewerUIContainer extends JPanel implements ViewerUIContainer {

    private static final long serialVersionUID = 1L;

    private final JPanel viewers = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final JScrollPane scroll = new JScrollPane(viewers);

    public JPanelViewerUIContainer() {
        super(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
    }

    public void addViewerUI(ViewerUI viewerUI) {
        viewers.add(viewerUI.getComponent());
        revalidate();
    }

    public void setAlwaysHideScrollBars(boolean hide) {
        scroll.setHorizontalScrollBarPolicy(hide ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
                                                 : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(hide ? JScrollPane.VERTICAL_SCROLLBAR_NEVER
                                               : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }
}
