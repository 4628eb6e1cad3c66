package com.briberia.adapters.streaming.resolver.data;

import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

/**
 * A subtitling language setting of one kind of bitmap subtitling stream (DVB or SCTE-27): the
 * setting of the page schema's 'languageCode' (see the base class), with the stream type it
 * applies to and the stream it was resolved to on the current signal: the PID of the elementary
 * stream (0 while not resolved) and the position of the language in that stream's language list.
 */
public class LanguageSetting extends com.briberia.icontrol.widget.util.LanguageSetting {

    private static final long serialVersionUID = 1L;

    private final ElementaryStreamType streamType;

    private Integer pidStream = Integer.valueOf(0);

    private int subIndex;

    public LanguageSetting(String langCode, ElementaryStreamType streamType) {
        super(langCode);
        this.streamType = streamType;
    }

    public ElementaryStreamType getStreamType() {
        return streamType;
    }

    public Integer getPidStream() {
        return pidStream;
    }

    public void setPidStream(Integer pidStream) {
        this.pidStream = pidStream;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    /** The setting as the menus list it: the language and the PID of its stream. */
    public String toStringLangPid() {
        return toString() + " [PID " + pidStream + "]";
    }
}
