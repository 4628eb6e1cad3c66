/*
 * Renderer settings for an audio meter: overload counter, phase meter, ticks, labels, size,
 * alignment and the audio scale. It also has an applyChanges call.
 */
package com.briberia.streaming.tools.media.controls;

import com.briberia.streaming.tools.media.renderer.video.AudioScale;

import javax.media.Control;

public interface MTAudioMeterRendererControl extends Control {
    /**
     * Alignment codes 0 to 2, passed to setMeterAlignment.
     */
    public static final int METER_ALIGN_CENTER = 0;
    public static final int METER_ALIGN_LEFT = 1;
    public static final int METER_ALIGN_RIGHT = 2;
    
    public void setEnableOverloadCounter (boolean value);
    public void setEnablePhaseMeter(boolean value);
    public void setEnableTicks(boolean showTicks);
    public void setEnableLabels(boolean showLabels);
    public void setMeterSize(int size);
    public void setAudioScale(AudioScale audioScale);
    public AudioScale getAudioScale();
    public void applyChanges();
    public void setMeterAlignment(int align);
}
