package com.briberia.streaming.mediaplayer.plaf.awt.viewerui;

import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.vbi.VBIDisplayUI;

import java.awt.Component;

import javax.swing.JLayeredPane;

/**
 * Shows a video stream with the closed captions, V-Chip rating and XDS data of its VBI stream
 * drawn over it.
 */
public class StreamingVideoViewerUI extends AwtViewerUI {

    private static final long serialVersionUID = 1L;

    private final VBIDisplayUI vbiDisplayUI = new VBIDisplayUI();
    private final JLayeredPane layers = new JLayeredPane() {
        private static final long serialVersionUID = 1L;

        public void doLayout() {
            Component[] cs = getComponents();
            for (int i = 0; i < cs.length; i++)
                cs[i].setBounds(0, 0, getWidth(), getHeight());
        }
    };
    private Component videoComponent;
    private String vbiSourceURL;

    public StreamingVideoViewerUI() {
        layers.add(vbiDisplayUI, JLayeredPane.PALETTE_LAYER);
        super.showStream(layers);
    }

    public VBIDisplayUI getVBIDisplayUI() {
        return vbiDisplayUI;
    }

    /** The VBI stream opened each time the video starts; null for none. */
    public void setVBISourceURL(String url) {
        vbiSourceURL = url;
        if (url == null)
            closeVBI();
    }

    /** Reads the VBI data of the given stream (parser mode as VBIParser2's). */
    public void openVBI(String url, int mode) throws Exception {
        vbiDisplayUI.open(url, mode);
    }

    public void closeVBI() {
        vbiDisplayUI.close();
    }

    public void viewerModelEventUpdate(ViewerModelEvent event) {
        super.viewerModelEventUpdate(event);
        if (event instanceof StreamStartedEvent && vbiSourceURL != null) {
            try {
                openVBI(vbiSourceURL, 1);
            } catch (Exception e) {
                vbiDisplayUI.close();
            }
        }
    }

    protected void showStream(Component c) {
        if (videoComponent != null)
            layers.remove(videoComponent);
        videoComponent = c;
        if (c != null)
            layers.add(c, JLayeredPane.DEFAULT_LAYER);
        layers.revalidate();
        layers.repaint();
    }
}
