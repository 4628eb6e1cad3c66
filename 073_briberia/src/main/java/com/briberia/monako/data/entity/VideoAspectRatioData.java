package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.VideoFormats;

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

    private VideoFormats videoFormats;

    public VideoFormats getVideoFormats() {
        return videoFormats;
    }

    public void setVideoFormats(VideoFormats videoFormats) {
        this.videoFormats = videoFormats;
    }

    /**
     * The active format: the SMPTE 2016 AFD when one is present (from its information byte), else the WSS label of a 625-line video (its
     * group 1 bits b0 to b3, b0 the lowest); null when neither is present.
     */
    public AFD getAFD() {
        if (aFD2016Presence != 0) {
            return AFD.getEnumFromAFDCode((byte) (aFD2016Value & 0x7C));
        }
        if (wSSPresence != 0) {
            switch (wSSValue & 0x0F) {
            case 1: return AFD.WSS_4_3_FULL;
            case 8: return AFD.WSS_14_9_BOX_CENTER;
            case 4: return AFD.WSS_14_9_BOX_TOP;
            case 13: return AFD.WSS_16_9_BOX_CENTER;
            case 2: return AFD.WSS_16_9_BOX_TOP;
            case 11: return AFD.WSS_ABOVE_16_9_BOX_CENTER;
            case 7: return AFD.WSS_14_9_FULL;
            case 14: return AFD.WSS_16_9_FULL;
            default: return AFD.AFD_NONE;
            }
        }
        return null;
    }
}
