/*
 * Keeps a VideoWidget's safe-area markers in step with a SafeAreaMarkersModel and with the video's
 * aspect information. Model property changes are either copied straight to the view or trigger a
 * recompute of the safe-area bounds. Widget resizes, the widget's first show and Observer updates
 * carrying a VideoRatioInfo also trigger a recompute. The recompute finds the full video rectangle
 * inside the widget, fits the largest rectangle of the model's aspect ratio into it, shrinks that
 * by the safe title percentages, and centres the result. init registers both listeners and pushes
 * the model's current values to the view, and clean removes the listeners.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.video.VideoWidget;
import com.briberia.monako.data.decoder.VideoRatioInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SafeAreaMarkersMediator implements Observer {

    private final int headNumber;

    private VideoWidget view;

    private SafeAreaMarkersModel model;

    /**
     * Every resize recomputes the bounds; a show recomputes only the first time this listener sees
     * one.
     */
    private class ComponentResizedListener extends ComponentAdapter {
        /**
         * Never reset, so later shows recompute nothing unless a resize also happens.
         */
        private boolean shown = false;
        public void componentResized(ComponentEvent e) {
            computeSafeAreaBound(headNumber);
        }
        public void componentShown(ComponentEvent e) {
            if (! shown) {
                shown = true;
                computeSafeAreaBound(headNumber);
            }
        }
    }

    private final class PropertyChangeListenerImpl implements PropertyChangeListener {

        /**
         * Aspect ratio and title offset changes recompute from the model rather than using the
         * event value; other known properties are cast and passed to the view, and unknown names
         * are ignored.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("show")) {
                view.setShowSafeAreaMarkers((Boolean) evt.getNewValue());
            } else if (evt.getPropertyName().equals("markersLineColor")) {
                view.setMarkersLineColor((Color) evt.getNewValue());
            } else if (evt.getPropertyName().equals("unsafeZoneColor")) {
                view.setUnsafeZoneColor((Color) evt.getNewValue());
            } else if (evt.getPropertyName().equals("unsafeZoneTransparency")) {
                view.setUnsafeZoneTransparency(((Transparency) evt.getNewValue()).getTransparency());
            } else if (evt.getPropertyName().equals("safeZoneAspectRatio")) {
                computeSafeAreaBound(headNumber);
            } else if (evt.getPropertyName().equals("safeTitleOffsets")) {
                computeSafeAreaBound(headNumber);
            } else if (evt.getPropertyName().equals("customSafeAreaPath")) {
                view.setCustomSafeArea((String) evt.getNewValue());
            }
        }
    }

    private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();

    private ComponentListener componentListener = new ComponentResizedListener();

    /**
     * Starts as a default instance so bounds can be computed before the first update; if an update
     * stores null, recomputing is skipped.
     */
    private VideoRatioInfo currentVideoRatioInfo = new VideoRatioInfo();

    /**
     * Constructor.
     * @param headNumber the display head number
     * @param aModel the model
     * @param aView the view
     */
    public SafeAreaMarkersMediator(final int headNumber, SafeAreaMarkersModel aModel, VideoWidget aView) {
        this.headNumber  = headNumber;
        this.model = aModel;
        this.view = aView;
    }

    /**
     * Only replaces the reference used by later reads; it adds or removes no listener.
     */
    public void setModel(SafeAreaMarkersModel aModel) {
        this.model = aModel;
    }

    /**
     * Init the view properties with the model properties.
     */
    private void initView() {
        // Does nothing if either the view or the model is missing.
        if (view != null && model != null) {
            view.setShowSafeAreaMarkers(model.isShowMarkers());
            view.setMarkersLineColor(model.getMarkersLineColor());
            view.setUnsafeZoneColor(model.getUnsafeZoneColor());
            view.setUnsafeZoneTransparency(model.getUnsafeZoneTransparency().getTransparency());
            view.setCustomSafeArea(model.getCustomSafeAreaPath());
            computeSafeAreaBound(headNumber);
        }
    }

    public void update(Subject aTheSubject) {
        // Assumes the subject's state is a VideoRatioInfo; any other type throws
        // ClassCastException.
        currentVideoRatioInfo = (VideoRatioInfo) aTheSubject.getState();

        computeSafeAreaBound(headNumber);
    }

    /**
     * Compute view Safe Area bounds relatively to the Video Bounds.
     * @param headNumber the display head number
     */
    protected void computeSafeAreaBound(final int headNumber) {
        // A view with empty bounds, for example before layout, is skipped; the resize and
        // first-show callbacks call this again later.
        if (view != null && ! view.getBounds().isEmpty() && model != null && currentVideoRatioInfo != null) {
            /* Computes Video bounds relatively to the VideoRatioInfo */
            Rectangle videoBound = new Rectangle(view.getSize());

            // Starts from the whole widget area at the origin, and the ratio info narrows it to
            // the rectangle the video actually fills.
            videoBound = currentVideoRatioInfo.retrieveFullVideoBound(videoBound);

            view.setFullVideoBounds(videoBound);

            /*
             * Computes maximum Safe area Dimension fully included in the video bounds,
             * according the Safe SafeZoneAspectRatio ratio defined by the model.
             */
            Dimension safeAreaDimension = UIUtils.getMaximumComponentSize(headNumber, videoBound.getSize(),
                    model.getSafeZoneAspectRatio(), UIUtils.EvenPixelConstraint.NONE);

            /* And computes thereafter the Safe Zone following the Action Safe Margin defining the maximum size of the
             * Safe Zone would have to deal with Safe Title offsets defined by the model */
            safeAreaDimension.width = (int) (safeAreaDimension.width - 2 * videoBound.width
                                              * model.getSafeTitleOffsets().getHorizontal() / 100f);
            // Offsets are percentages of the full video size and are taken off both sides: for a
            // 1000x600 video, a fitted 1000x562 area and offsets of 5 and 10, this gives 900 and
            // 562 - 120 = 442.
            safeAreaDimension.height = (int) (safeAreaDimension.height - 2 * videoBound.height
                                               * model.getSafeTitleOffsets().getVertical() / 100f);

            Rectangle safeAreaBound = new Rectangle(videoBound);

            // Centres the area in the video rectangle with integer division: (1000 - 900) / 2
            // moves x by 50 from the video's left edge.
            safeAreaBound.x += (videoBound.width  - safeAreaDimension.width) / 2;
            safeAreaBound.y += (videoBound.height - safeAreaDimension.height) / 2;

            safeAreaBound.width  = safeAreaDimension.width;
            safeAreaBound.height = safeAreaDimension.height;

            // The view receives both the full video bounds above and this safe area, in the same
            // widget coordinates.
            view.setSafeAreaBounds(safeAreaBound);
        }
    }

    /**
     * Init the mediator.
     */
    public void init() {
        // A null model or view is skipped here, and clean skips the same ones.
        if (model != null) {
            model.addPropertyChangeListener(propertyChangeListener);
        }

        if (view != null) {
            view.addComponentListener(componentListener);
        }

        // Runs after the listeners are registered, so the view starts from the model's current
        // values.
        initView();
    }

    /**
     * Cleanup the mediator.
     */
    public void clean() {
        // Only removes the listeners; the view keeps the last marker settings it was given.
        if (model != null) {
            model.removePropertyChangeListener(propertyChangeListener);
        }

        if (view != null) {
            view.removeComponentListener(componentListener);
        }
    }
}
