/*
 * Application data stream for line-21 closed captions: the constructor only fills the inherited
 * output format, payload name and SDP parameters, leaving the payload number at -1 and reading to
 * ApplicationDataStream.
 */
package com.briberia.streaming.tools;

import javax.media.format.VideoFormat;

/**
 * <b> JMF transmitter extension. </b><br>
 * Class for streaming LINE21 closed caption<br>
 */
public class Line21Stream extends ApplicationDataStream {

    private static VideoFormat OUTPUT_FORMAT = new VideoFormat("line21");
    private static String PAYLOAD_NAME = "LINE21";
    /**
     * Yields the single parameter "appli-subtype:x-line21".
     */
    private static String[] PAYLOAD_PARAMS = {ATTR_KEY_APPLI_MEDIA_SUBTYPE + "x-line21"};

    public Line21Stream(MTRawDataProducer mtrdp) {
        super(mtrdp);

        outputFormat  = OUTPUT_FORMAT;
        payloadName  = PAYLOAD_NAME;
        payloadParams = PAYLOAD_PARAMS;
    }

}
