package com.briberia.streaming.tools;

import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming analog scope data, implemented through the simpler
 * ApplicationDataStream class.<br>
 */
public class MTAnalogScopeStream extends ApplicationDataStream {

    private static VideoFormat OUTPUT_FORMAT = new VideoFormat("mtanalogscope");
    private static String PAYLOAD_NAME = "MTANALOGSCOPE";
    /**
     * Concatenation with the shared key gives "appli-subtype:x-mtanalogscope".
     */
    private static String[] PAYLOAD_PARAMS = {ATTR_KEY_APPLI_MEDIA_SUBTYPE + "x-mtanalogscope"};

    /**
     * Only format, name and parameters are set; read is inherited.
     */
    public MTAnalogScopeStream(MTRawDataProducer mtrdp) {
        super(mtrdp);

        outputFormat  = OUTPUT_FORMAT;
        payloadName  = PAYLOAD_NAME;
        payloadParams = PAYLOAD_PARAMS;
    }

}
