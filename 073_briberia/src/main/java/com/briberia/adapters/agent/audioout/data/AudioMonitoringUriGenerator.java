package com.briberia.adapters.agent.audioout.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.spi.URIManager;

/**
 * Gives the URI of the AudioMonitoring entity of an audio source: the entity of that class
 * under the source's own URI.
 */
public class AudioMonitoringUriGenerator {

    private AudioMonitoringUriGenerator() {
    }

    public static URINode getAudioMonitoringUri(URINode audioSourceUri) {
        return URIManager.getURIEncoder().encodeURIEntityId(audioSourceUri,
                DataClassEnum.AUDIO_MONITORING.getName());
    }
}
