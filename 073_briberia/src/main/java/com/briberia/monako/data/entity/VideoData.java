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
 * The live data of Video.
 */
public class VideoData extends ProbingData implements Video {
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

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setTimecode(Timecode timecode) {
        this.timecode = timecode;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public Timecode getTimecode() {
        return timecode;
    }
}
