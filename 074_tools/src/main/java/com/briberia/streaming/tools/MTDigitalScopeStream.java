package com.briberia.streaming.tools;

import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming digital scope data, implemented through the simpler
 * ApplicationDataStream class.<br>
 */
public class MTDigitalScopeStream extends ApplicationDataStream {

    private static VideoFormat OUTPUT_FORMAT = new VideoFormat("mtdigitalscope");
    private static String PAYLOAD_NAME = "MTDIGITALSCOPE";
    /**
     * Concatenation with the shared key gives "appli-subtype:x-mtdigitalscope".
     */
    private static String[] PAYLOAD_PARAMS = {ATTR_KEY_APPLI_MEDIA_SUBTYPE + "x-mtdigitalscope"};

    /**
     * Only format, name and parameters are set; read is inherited.
     */
    public MTDigitalScopeStream(MTRawDataProducer mtrdp) {
        super(mtrdp);

        outputFormat  = OUTPUT_FORMAT;
        payloadName  = PAYLOAD_NAME;
        payloadParams = PAYLOAD_PARAMS;
    }

}
