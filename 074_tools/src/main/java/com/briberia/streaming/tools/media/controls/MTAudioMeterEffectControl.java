/*
 * Control for an audio meter effect that exposes the video renderer used to draw the meter and the
 * format of the meter data. It also starts and stops the effect.
 */
package com.briberia.streaming.tools.media.controls;

import javax.media.Control;
import javax.media.Format;
import javax.media.renderer.VideoRenderer;

public interface MTAudioMeterEffectControl extends Control {

    public VideoRenderer getAudioMeterRenderer();
    public Format getAudioMeterDataFormat();
    public void setAudioMeterRenderer(VideoRenderer audioMeterRenderer);
    public void start();
    public void stop();

}
