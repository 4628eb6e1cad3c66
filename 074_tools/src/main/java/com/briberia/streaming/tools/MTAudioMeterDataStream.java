package com.briberia.streaming.tools;

import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming audio meter data, implemented through the simpler
 * ApplicationDataStream class.<br>
 */
public class MTAudioMeterDataStream extends ApplicationDataStream {

    private static VideoFormat OUTPUT_FORMAT = new VideoFormat("mtralm");
    private static String PAYLOAD_NAME = "MTRALM";
    /**
     * Concatenation with the shared key gives "appli-subtype:x-mtralm".
     */
    private static String[] PAYLOAD_PARAMS = {ATTR_KEY_APPLI_MEDIA_SUBTYPE + "x-mtralm"};

    /**
     * Only format, name and parameters are set; read is inherited.
     */
    public MTAudioMeterDataStream(MTRawDataProducer mtrdp) {
        super(mtrdp);

        outputFormat  = OUTPUT_FORMAT;
        payloadName  = PAYLOAD_NAME;
        payloadParams = PAYLOAD_PARAMS;
    }

}
