/*
 * Writes each incoming self-diagnostic reading as one line to a dedicated diagnostic log, prefixed
 * with the description and path taken from the descriptor at construction.
 */
package com.briberia.adapters.agent.logger;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.SelfDiagData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Logger Data Listener
 */
public class SelfDiagListener implements DataListener {

    private static final Log log = LogFactory.getLog(SelfDiagListener.class);
    private static final Log diagLog = LogFactory
            .getLog("com.briberia.adapters.agent.logger.SelfDiagListener.diagAppender");

    private String path;

    private String description;

    public SelfDiagListener(DataDescriptor descriptor) {
        this.path = descriptor.getPath();
        this.description = descriptor.getDescription();
    }

    public void handle(Data theData, Object theArgument) {
        // Assumes only SelfDiagData is delivered here; any other Data type throws
        // ClassCastException.
        SelfDiagData selfDiagData = (SelfDiagData) theData;
        int[] value = selfDiagData.getValue();
        // A null value logs nothing; an empty array still logs the prefix with no values.
        if (value == null) {
            return;
        }
        // For two values the line is the description, " on ", the path, " HEX ", then each
        // converted value followed by a space.
        StringBuffer sb = new StringBuffer(description + " on " + path + " HEX ");
        for (int element : value) {
            sb.append(HexaConverter.intToHex(element)).append(" ");
        }
        diagLog.info(sb.toString());
    }

    public void handleDataLoss(URINode uri) {
        // nothing to do
    }
}
