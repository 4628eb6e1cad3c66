package com.briberia.streaming.mediaplayer.core;

import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.JPanelViewerUIContainer;
import com.briberia.streaming.mediaplayer.plaf.icgw.ICGWViewerControlFactory;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A player of several streams described by a layout: every element of the layout that has a
 * "type" attribute (a viewer type such as StreamingVideo, StreamingAudio or RALM) is a viewer,
 * whose "src" attribute is the stream URL and "width" and "height" its size.
 */
public class MediaPlayer {

    private final List viewerModels = new ArrayList();
    private final JPanelViewerUIContainer container = new JPanelViewerUIContainer();
    private boolean initialized;

    private MediaPlayer() {
    }

    public static MediaPlayer createMediaPlayer(Node layout) {
        MediaPlayer mp = new MediaPlayer();
        mp.addViewers(layout);
        mp.initialized = true;
        return mp;
    }

    private void addViewers(Node node) {
        if (node instanceof Element && ((Element) node).hasAttribute("type")) {
            Element e = (Element) node;
            ViewerModel model = MMPRegistry.getViewerModelFactory().createViewerModel(e.getAttribute("type"));
            if (model == null)
                throw new IllegalArgumentException("Unknown viewer type " + e.getAttribute("type"));
            model.setSourceURL(e.getAttribute("src"));
            ViewerUI ui = MMPRegistry.getViewerUIFactory().createViewerUI(e.getAttribute("type"));
            ui.setViewerModel(model);
            if (e.hasAttribute("width") && e.hasAttribute("height"))
                ui.getComponent().setPreferredSize(new java.awt.Dimension(
                    Integer.parseInt(e.getAttribute("width")), Integer.parseInt(e.getAttribute("height"))));
            viewerModels.add(model);
            container.addViewerUI(ui);
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
            addViewers(children.item(i));
    }

    public ViewerUIContainer getLayoutViewerUIContainer() {
        return container;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** @return the controls that the registered control factory makes for this player */
    public Object[] getControls() {
        ICGWViewerControlFactory f = MMPRegistry.getViewerControlFactory();
        return f != null ? f.createControls(viewerModels) : new Object[0];
    }

    public void addViewerModelEventListener(ViewerModelEventListener l) {
        for (int i = 0; i < viewerModels.size(); i++)
            ((ViewerModel) viewerModels.get(i)).addViewerModelEventListener(l);
    }

    public void removeViewerModelEventListener(ViewerModelEventListener l) {
        for (int i = 0; i < viewerModels.size(); i++)
            ((ViewerModel) viewerModels.get(i)).removeViewerModelEventListener(l);
    }

    public void start() {
        for (int i = 0; i < viewerModels.size(); i++)
            ((ViewerModel) viewerModels.get(i)).start();
    }

    public void close() {
        for (int i = 0; i < viewerModels.size(); i++)
            ((ViewerModel) viewerModels.get(i)).stop();
    }

    public void dispose() {
        close();
        viewerModels.clear();
        container.removeAll();
        initialized = false;
    }
}
