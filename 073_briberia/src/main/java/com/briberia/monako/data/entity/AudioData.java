package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of Audio.
 */
public class AudioData extends ProbingData implements Audio {
    private byte vuLeftLevel;
    private byte vuRightLevel;
    private float phase;
    private byte peakLeft;
    private byte peakRight;
    private byte gain;
    private boolean embedded;

    public AudioData(URINode uri, Data parent) {
        super(uri, DataClassEnum.AUDIO, parent);
    }

    /** The format of an audio channel as the device detects it. */
    public enum AudioFormat { PCM, DolbyE, DolbyDigital, Unknown }

    public void setVuLeftLevel(byte vuLeftLevel) {
        this.vuLeftLevel = vuLeftLevel;
    }

    public void setVuRightLevel(byte vuRightLevel) {
        this.vuRightLevel = vuRightLevel;
    }

    public void setPhase(float phase) {
        this.phase = phase;
    }

    public void setPeakLeft(byte peakLeft) {
        this.peakLeft = peakLeft;
    }

    public void setPeakRight(byte peakRight) {
        this.peakRight = peakRight;
    }

    public void setGain(byte gain) {
        this.gain = gain;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }
}
