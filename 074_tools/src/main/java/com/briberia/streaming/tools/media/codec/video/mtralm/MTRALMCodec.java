package com.briberia.streaming.tools.media.codec.video.mtralm;

import com.briberia.streaming.tools.media.codec.MTCodec;

/**
 * Parent of the packetizer and depacketizer of the audio level meter ("mtralm") stream. The
 * stream is sent whole in one RTP payload, so both only check and copy it.
 */
public abstract class MTRALMCodec extends MTCodec {

    private final String name;

    protected MTRALMCodec(String inName, String outName) {
        setSupportedFormats(inName, outName);
        name = inName + " -> " + outName;
    }

    public String getName() {
        return name;
    }
}
