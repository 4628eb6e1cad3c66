package com.briberia.monako.data.decoder;

import com.briberia.commons.observer.AbstractSubject;

/**
 * A subject whose state is a {@link VideoRatioInfo}: each new info is handed to its observers.
 */
public abstract class AbstractVideoRatioInfoProducer extends AbstractSubject {

    private volatile VideoRatioInfo videoRatioInfo;

    public Object getState() {
        return videoRatioInfo;
    }

    /** Sets the current info and tells the observers. */
    protected void updateVideoRatioInfo(VideoRatioInfo info) {
        videoRatioInfo = info;
        setChanged();
        notifyObservers();
    }
}
