package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;

/**
 * A control of the assignment of the loudness probes: for each probe, the video source and the
 * audio program it measures.
 */
public class LoudnessProbeAssignmentControl extends PrimitiveControl {

    private final byte[] videoSources;
    private final byte[] audioPrograms;

    /**
     * @param assignments for each probe in turn, its video source then its audio program
     */
    public LoudnessProbeAssignmentControl(URINode uri, DataClassEnum dataClassEnum, Data parent, byte[] assignments) {
        super(uri, dataClassEnum, parent);
        videoSources = new byte[assignments.length / 2];
        audioPrograms = new byte[assignments.length / 2];
        for (int i = 0; i < videoSources.length; i++) {
            videoSources[i] = assignments[2 * i];
            audioPrograms[i] = assignments[2 * i + 1];
        }
    }

    public int getProbeCount() {
        return videoSources.length;
    }

    /** The video source of a probe, counted from 1. */
    public byte getVideoSourceForProbe(int probe) {
        return videoSources[probe - 1];
    }

    /** The audio program of a probe, counted from 1. */
    public byte getAudioProgramForProbe(int probe) {
        return audioPrograms[probe - 1];
    }

    public void assign(int probe, byte videoSource, byte audioProgram) {
        videoSources[probe - 1] = videoSource;
        audioPrograms[probe - 1] = audioProgram;
        setChanged();
    }
}
