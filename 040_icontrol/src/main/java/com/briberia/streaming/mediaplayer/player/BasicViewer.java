package com.briberia.streaming.mediaplayer.player;

import com.briberia.streaming.mediaplayer.core.MMPRegistry;
import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.mediaplayer.core.ViewerUI;

import java.awt.Component;
import java.awt.Dimension;

import javax.media.control.BitRateControl;

/**
 * One viewer of a StreamPlayer: the model of a stream of the viewer's type and its UI, both made
 * by the factories of MMPRegistry.
 */
public abstract class BasicViewer {

    private final String name;
    /** Where the viewer's information sits in its area (a compass point such as "SOUTHWEST"). */
    private final String position;
    private final int order;

    protected final ViewerModel viewerModel;
    protected final ViewerUI viewerUI;

    protected BasicViewer(String viewerType, String name, String position, int order) {
        this.name = name;
        this.position = position;
        this.order = order;
        viewerModel = MMPRegistry.getViewerModelFactory().createViewerModel(viewerType);
        viewerUI = MMPRegistry.getViewerUIFactory().createViewerUI(viewerType);
        viewerUI.setViewerModel(viewerModel);
        viewerUI.getComponent().setName(name);
    }

    public String getName() {
        return name;
    }

    public ViewerModel getViewerModel() {
        return viewerModel;
    }

    public Component getComponent() {
        return viewerUI.getComponent();
    }

    public void setDimension(int width, int height) {
        Dimension d = new Dimension(width, height);
        Component c = viewerUI.getComponent();
        c.setPreferredSize(d);
        c.setMinimumSize(d);
        c.setMaximumSize(d);
        c.setSize(d);
    }

    /** The URL of the stream to show, such as rtp://host:port/video. */
    public void sourceURL(String url) {
        viewerModel.setSourceURL(url);
    }

    /** @return the bit rate control of the playing stream, or null */
    public BitRateControl getBitrateControl() {
        return (BitRateControl) viewerModel.getControl("javax.media.control.BitRateControl");
    }

    void start() {
        viewerModel.start();
    }

    void stop() {
        viewerModel.stop();
    }

    public String toString() {
        return name + "[" + viewerModel.getMediaType() + " " + position + " " + order + "]";
    }
}
