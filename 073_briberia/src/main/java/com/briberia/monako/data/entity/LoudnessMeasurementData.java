package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.entity.impl.LoudnessMode;

/**
 * The live data of LoudnessMeasurement.
 */
public class LoudnessMeasurementData extends ProbingData implements LoudnessMeasurement {
    private float shortTerm;
    private float momentary;
    private float target;
    private float targetUpThreshold;
    private float targetLowThreshold;
    private byte mode;

    public LoudnessMeasurementData(URINode uri, Data parent) {
        super(uri, DataClassEnum.LOUDNESS_MEASUREMENT, parent);
    }

    public float getShortTerm() {
        return shortTerm;
    }

    public float getMomentary() {
        return momentary;
    }

    /** Sets the short term and momentary loudness, and marks the data changed. */
    public void setLoudness(float shortTerm, float momentary) {
        this.shortTerm = shortTerm;
        this.momentary = momentary;
        setChanged();
    }

    public float getTarget() {
        return target;
    }

    public float getTargetUpThreshold() {
        return targetUpThreshold;
    }

    public float getTargetLowThreshold() {
        return targetLowThreshold;
    }

    /** Sets the target and the band around it, and marks the data changed. */
    public void setTarget(float target, float targetUpThreshold, float targetLowThreshold) {
        this.target = target;
        this.targetUpThreshold = targetUpThreshold;
        this.targetLowThreshold = targetLowThreshold;
        setChanged();
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
        setChanged();
    }

    public LoudnessMode getModeEnum() {
        return LoudnessMode.getMode(mode);
    }
}
