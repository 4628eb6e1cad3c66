/*
 * Combines the picture window reported by an observed producer with the cropping selected in a
 * VideoModel, and publishes the result through updateVideoRatioInfo. Incoming info arrives through
 * update, and cropping changes arrive through a property change listener; each triggers a
 * recompute. init registers that listener and seeds the cropping from the model, while clean
 * removes it, so the two calls must be paired. Nothing is published until a cropping is known.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.monako.data.decoder.AbstractVideoRatioInfoProducer;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.decoder.VideoRatioInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Combines the incoming video ratio info with the model's current cropping
 * and publishes the resulting video ratio info.
 */
public class CroppingMediator
    extends AbstractVideoRatioInfoProducer
    implements Observer
{

    /**
     * Recomputes the video ratio info whenever the model's cropping changes.
     */
    private
        final class PropertyChangeListenerImpl
        implements PropertyChangeListener
    {
        /**
         * Only currentCropping events are acted on; other model properties are ignored.
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            if(evt.getPropertyName().equals("currentCropping"))
            {
                // The cast assumes the new value is a Cropping; a null value makes later
                // recomputes do nothing until a cropping returns.
                cropping = (Cropping) evt.getNewValue();
                computeNewVideoRatioInfo();
            }
        }
    }

    /**
     * Non-null from the start, so the cropping alone gates the first computation; update may later
     * replace it with whatever the subject returns.
     */
    private VideoRatioInfo incomingVideoRatioInfo = new VideoRatioInfo();
    private Cropping cropping;

    /**
     * setModel does not move the listener, so call clean before swapping the model and init
     * afterwards.
     */
    private VideoModel model;

    /**
     * A single listener instance is kept so that clean removes the same object that init added.
     */
    private PropertyChangeListenerImpl propertyChangeListener = new PropertyChangeListenerImpl();

    /**
     * CroppingMediator constructor
     *
     */
    public CroppingMediator(VideoModel model)
    {
        this.model = model;
    }

    public void setModel(VideoModel aModel)
    {
        model = aModel;
    }

    /**
     * Values are percentages of the full frame. Each edge's cropping first consumes the margin
     * around the picture, and only the excess cuts into the picture itself.
     */
    private void computeNewVideoRatioInfo()
    {
        if(incomingVideoRatioInfo != null && cropping != null)
        {
            VideoRatioInfo videoRatioInfo = (VideoRatioInfo) incomingVideoRatioInfo.clone();

            // Visible source span per unit of displayed width, which converts excess crop in frame
            // units into picture-cropping units; with an existing crop of 10 left and 10 right and
            // a width of 40, the ratio is 80/40 = 2.
            float widthRatio = (100 - incomingVideoRatioInfo.getCropping().getLeft() - incomingVideoRatioInfo.getCropping().getRight())
                / incomingVideoRatioInfo.getWidth();

            float heightRatio = (100 - incomingVideoRatioInfo.getCropping().getTop() - incomingVideoRatioInfo.getCropping().getBottom())
                / incomingVideoRatioInfo.getHeight();

            // Example: with an incoming left of 10 and a cropping left of 4, leftDelta is 6 and
            // leftRemaining is 0; with a cropping left of 15, leftDelta is 0 and leftRemaining is
            // 5.
            float delta = incomingVideoRatioInfo.getLeft() - cropping.getLeft();
            float leftDelta = Math.max(0, delta);
            float leftRemaining = Math.abs(Math.min(0, delta));

            delta = incomingVideoRatioInfo.getTop() - cropping.getTop();
            float topDelta = Math.max(0, delta);
            float topRemaining = Math.abs(Math.min(0, delta));

            // The right margin is derived as 100 minus left minus width, since the info stores
            // only left and width.
            delta = 100F - incomingVideoRatioInfo.getLeft() - incomingVideoRatioInfo.getWidth() - cropping.getRight();
            float rightDelta = Math.max(0, delta);
            float rightRemaining = Math.abs(Math.min(0, delta));

            delta = 100F - incomingVideoRatioInfo.getTop() - incomingVideoRatioInfo.getHeight() - cropping.getBottom();
            float bottomDelta = Math.max(0, delta);
            float bottomRemaining = Math.abs(Math.min(0, delta));

            videoRatioInfo.setLeft(leftDelta);
            videoRatioInfo.setTop(topDelta);
            // The window is rebuilt from the new margins, so it spans from leftDelta to 100 minus
            // rightDelta.
            videoRatioInfo.setWidth(100 - leftDelta - rightDelta);
            videoRatioInfo.setHeight(100 - topDelta - bottomDelta);
            // The excess is added to the cropping already carried by the incoming info rather than
            // replacing it; in the ratio example above, 5 excess units become 10 units of picture
            // cropping.
            videoRatioInfo.getCropping().addCropping(leftRemaining * widthRatio,
                topRemaining * heightRatio,
                rightRemaining * widthRatio,
                bottomRemaining * heightRatio);

            updateVideoRatioInfo(videoRatioInfo);
        }
    }

    /**
     * Registers the listener before reading the current cropping, then computes once so output
     * exists without waiting for a change event.
     */
    public void init()
    {
        if(model != null)
        {
            model.addPropertyChangeListener(propertyChangeListener);
            cropping = model.getCurrentCropping();
            computeNewVideoRatioInfo();
        }
    }

    public void clean()
    {
        if(model != null)
        {
            model.removePropertyChangeListener(propertyChangeListener);
        }
    }

    /**
     * Replaces the incoming info and recomputes with the last known cropping; the cast assumes the
     * subject's state is a VideoRatioInfo.
     */
    public void update(Subject theSubject)
    {
        incomingVideoRatioInfo = (VideoRatioInfo) theSubject.getState();
        computeNewVideoRatioInfo();
    }
}
