package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of the aspect ratio signalling of a video: the active format (AFD, in its VI
 * and 2016 forms) and the wide screen signalling (WSS), as read (raw) and once debounced over
 * the given number of frames.
 */
public class VideoAspectRatioData extends ProbingData implements VideoAspectRatio {
    private byte aFDVIRawPresence;
    private byte aFD2016RawPresence;
    private byte wSSRawPresence;
    private int nbFrames;
    private byte aFDVIValue;
    private byte aFD2016Value;
    private byte wSSValue;
    private short aFDVIPresence;
    private short aFD2016Presence;
    private short wSSPresence;

    public VideoAspectRatioData(URINode uri, Data parent) {
        super(uri, DataClassEnum.VIDEO_ASPECT_RATIO, parent);
    }

    public byte getAFDVIRawPresence() {
        return aFDVIRawPresence;
    }

    public void setAFDVIRawPresence(byte aFDVIRawPresence) {
        this.aFDVIRawPresence = aFDVIRawPresence;
    }

    public byte getAFD2016RawPresence() {
        return aFD2016RawPresence;
    }

    public void setAFD2016RawPresence(byte aFD2016RawPresence) {
        this.aFD2016RawPresence = aFD2016RawPresence;
    }

    public byte getWSSRawPresence() {
        return wSSRawPresence;
    }

    public void setWSSRawPresence(byte wSSRawPresence) {
        this.wSSRawPresence = wSSRawPresence;
    }

    /** The frames a value must last to be taken. */
    public int getNbFrames() {
        return nbFrames;
    }

    public void setNbFrames(int nbFrames) {
        this.nbFrames = nbFrames;
    }

    public byte getAFDVIValue() {
        return aFDVIValue;
    }

    public void setAFDVIValue(byte aFDVIValue) {
        this.aFDVIValue = aFDVIValue;
    }

    public byte getAFD2016Value() {
        return aFD2016Value;
    }

    public void setAFD2016Value(byte aFD2016Value) {
        this.aFD2016Value = aFD2016Value;
    }

    public byte getWSSValue() {
        return wSSValue;
    }

    public void setWSSValue(short wSSValue) {
        this.wSSValue = (byte) wSSValue;
    }

    public short getAFDVIPresence() {
        return aFDVIPresence;
    }

    public void setAFDVIPresence(short aFDVIPresence) {
        this.aFDVIPresence = aFDVIPresence;
    }

    public short getAFD2016Presence() {
        return aFD2016Presence;
    }

    public void setAFD2016Presence(short aFD2016Presence) {
        this.aFD2016Presence = aFD2016Presence;
    }

    public short getWSSPresence() {
        return wSSPresence;
    }

    public void setWSSPresence(short wSSPresence) {
        this.wSSPresence = wSSPresence;
    }
}
