package com.briberia.icontrol.densite.services.media;

/**
 * Listener for Thumbnail_LineGrabber_ControlClass
 * <p/>
 */
public interface Thumbnail_LineGrabber_ControlClassListener {
    /**
     * Called if the status for the thumbnail stream changes
     */
    public void notifyThumbnailStreamEnabled(boolean started);

    /**
     * Called if the status for the line grabber stream changes
     */
    public void notifyLineGrabberStreamEnabled(boolean streamEnabled);
}
