package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

import java.util.HashMap;
import java.util.Map;

/**
 * The live data of AudioMonitoring.
 */
public class AudioMonitoring extends ProbingData {

    public AudioMonitoring(URINode uri, Data parent) {
        super(uri, DataClassEnum.AUDIO_MONITORING, parent);
    }

    /** The audio output of each room that this source was last assigned to (room UUID to output URI). */
    private final Map<String, String> lastAssociatedOutputs = new HashMap<String, String>();

    /** The output that this source was last assigned to in that room, or null when none listens to it. */
    public synchronized String getLastAssociatedOutput(String roomUUID) {
        return lastAssociatedOutputs.get(roomUUID);
    }

    /** Records the output that listens to this source in that room; a null output clears it. */
    public synchronized void setLastAssociatedOutput(String roomUUID, String outputUri) {
        if (outputUri == null) {
            lastAssociatedOutputs.remove(roomUUID);
        } else {
            lastAssociatedOutputs.put(roomUUID, outputUri);
        }
    }
}
