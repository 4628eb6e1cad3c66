package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import java.util.HashMap;
import java.util.Map;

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
    public enum AudioFormat {
        PCM, DolbyE, DolbyDigital, Unknown, Unavailable;

        /** Whether the channel carries an encoded multichannel stream (Dolby E or Digital). */
        public boolean isMultiChannel() {
            return this == DolbyE || this == DolbyDigital;
        }
    }

    private AudioFormat leftFormat = AudioFormat.Unavailable;
    private AudioFormat rightFormat = AudioFormat.Unavailable;
    private boolean digital = true;
    private int zeroRefLeft;
    private int zeroRefRight;
    private int zeroVuDBFS;
    private int zeroVuDBU;
    private boolean multiChannelMetadataDecoded;
    /** The VU and peak levels of the multichannel programs, by program and place. */
    private final Map<String, float[]> multiChannelLevels = new HashMap<String, float[]>();

    public AudioFormat getLeftFormat() {
        return leftFormat;
    }

    public AudioFormat getRightFormat() {
        return rightFormat;
    }

    public void setFormats(AudioFormat leftFormat, AudioFormat rightFormat) {
        this.leftFormat = leftFormat;
        this.rightFormat = rightFormat;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public byte getVuLeftLevel() {
        return vuLeftLevel;
    }

    public byte getVuRightLevel() {
        return vuRightLevel;
    }

    public byte getPeakLeft() {
        return peakLeft;
    }

    public byte getPeakRight() {
        return peakRight;
    }

    public float getPhase() {
        return phase;
    }

    public int getZeroRefLeft() {
        return zeroRefLeft;
    }

    public int getZeroRefRight() {
        return zeroRefRight;
    }

    public int getZeroVuDBFS() {
        return zeroVuDBFS;
    }

    public int getZeroVuDBU() {
        return zeroVuDBU;
    }

    /** Sets the dBu to dBFS offsets of both channels and the levels of 0 VU. */
    public void setReferences(int zeroRefLeft, int zeroRefRight, int zeroVuDBFS, int zeroVuDBU) {
        this.zeroRefLeft = zeroRefLeft;
        this.zeroRefRight = zeroRefRight;
        this.zeroVuDBFS = zeroVuDBFS;
        this.zeroVuDBU = zeroVuDBU;
    }

    private static String key(int program, AudioChannelSpaceLocation location) {
        return program + "/" + location;
    }

    public float getMultiChannelPeak(int program, AudioChannelSpaceLocation location) {
        float[] levels = multiChannelLevels.get(key(program, location));
        return levels == null ? 0 : levels[1];
    }

    public float getMultiChannelVu(int program, AudioChannelSpaceLocation location) {
        float[] levels = multiChannelLevels.get(key(program, location));
        return levels == null ? 0 : levels[0];
    }

    public boolean isMultiChannelAssignmentValid(int program, AudioChannelSpaceLocation location) {
        return multiChannelLevels.containsKey(key(program, location));
    }

    /** Sets the VU and peak levels of the channel at that place of the program. */
    public void setMultiChannelLevels(int program, AudioChannelSpaceLocation location, float vu, float peak) {
        multiChannelLevels.put(key(program, location), new float[] {vu, peak});
    }

    public boolean isMultiChannelMetadataDecoded() {
        return multiChannelMetadataDecoded;
    }

    public void setMultiChannelMetadataDecoded(boolean decoded) {
        this.multiChannelMetadataDecoded = decoded;
    }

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
