package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import java.util.*;

/**
 * The live data of Video.
 */
public class VideoData extends ProbingData implements Video, WindowConfigSource {
    private VideoAspectRatio var;
    private Map<Integer, AudioData> audioData = new TreeMap<Integer, AudioData>();
    private VideoFormat videoFormat;
    private Timecode timecode;

    public VideoData(URINode uri, Data parent) {
        super(uri, DataClassEnum.VIDEO, parent);
    }

    public void setAudioData(int group, AudioData audio) {
        audioData.put(group, audio);
        addSubEntityData(audio);
    }

    public AudioData getAudioData(int group) {
        return audioData.get(group);
    }

    public VideoFormat getVideoFormat() throws DataException {
        return videoFormat;
    }

    public void setTimecode(Timecode timecode) {
        this.timecode = timecode;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    /** The timecode of this video, or null when it has none. */
    public Timecode getTimecode() throws DataException {
        return timecode;
    }

    /** Sets the aspect ratio signalling of this video. */
    public void setVAR(VideoAspectRatio var) {
        this.var = var;
    }

    public VideoAspectRatio getVAR() {
        return var;
    }
}
