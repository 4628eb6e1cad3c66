package com.briberia.adapters.agent.audioout;

import java.io.Serializable;

/**
 * The audio source an audio output plays: a stream (by its URI), an audio embedded in a video
 * input, or an input of an audio card (by the card's slot and the video and audio signals).
 */
public class AudioSource implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        STREAMING, EMBEDDED, AUDIO_DISCRET
    }

    private final Type type;

    private final String uri;

    private final int sourceHardSlotId;

    private final int videoSignal;

    private final int audioSignal;

    public AudioSource(Type type, String uri, int sourceHardSlotId, int videoSignal, int audioSignal) {
        this.type = type;
        this.uri = uri;
        this.sourceHardSlotId = sourceHardSlotId;
        this.videoSignal = videoSignal;
        this.audioSignal = audioSignal;
    }

    public Type getType() {
        return type;
    }

    public String getURI() {
        return uri;
    }

    public int getSourceHardSlotId() {
        return sourceHardSlotId;
    }

    public int getVideoSignal() {
        return videoSignal;
    }

    public int getAudioSignal() {
        return audioSignal;
    }
}
