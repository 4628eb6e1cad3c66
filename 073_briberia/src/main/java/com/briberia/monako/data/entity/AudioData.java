package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of Audio.
 */
public class AudioData extends ProbingData {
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
