/*
 * Frame-processing control whose only effect is to switch frame dropping on the owning
 * FFMpegEncoder; its other calls report fixed values.
 */
package com.briberia.icontrol.streaming.media.codec.video;

import java.awt.Component;
import java.awt.Label;

import javax.media.Owned;
import javax.media.control.FrameProcessingControl;

class FrameProcessingAdapter implements FrameProcessingControl, Owned {
    FFMpegEncoder owner;

    public FrameProcessingAdapter(FFMpegEncoder encoder) {
        owner = encoder;

    }

    public boolean setMinimalProcessing(boolean minimal) {
        return true;
    }

    public void setFramesBehind(float framesBehind) {
        // Dropping turns on at one frame behind: 0.5 clears dropFrame, 1.0 sets it.
        owner.dropFrame = framesBehind >= 1;
    }

    /**
     * Always 0; dropped frames are not counted here.
     */
    public int getFramesDropped() {
        return 0;
    }

    public Component getControlComponent() {
        return new Label("Frame processing");
    }

    public Object getOwner() {
        return owner;
    }
}
