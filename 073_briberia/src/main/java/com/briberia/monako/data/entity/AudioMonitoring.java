package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of AudioMonitoring.
 */
public class AudioMonitoring extends ProbingData {

    public AudioMonitoring(URINode uri, Data parent) {
        super(uri, DataClassEnum.AUDIO_MONITORING, parent);
    }
}
