/*
 * Shows on the menu whether a video input has carrier and, if so, its current format name,
 * prefixed by the entry's tag. The constructor listens for changes to the carrier-detect status
 * and to the video format under the entry's URI. Each change triggers a redraw while the screen is
 * active, and handle(DensiteSession, DensiteOpcode) rebuilds the text from a fresh read of the
 * video data. getValue returns that cached text, which stays empty until the first successful
 * read.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LowPriorityDataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.dsi.spi.DataServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A menu handler class that display carrier detect status and video format if
 * present.
 *
 */
public class VideoStatusAndFormatHandler extends AbstractHandler implements MenuHandler, DataListener, LowPriorityDataListener {
    private static final Log log = LogFactory.getLog(VideoStatusAndFormatHandler.class);
    private static final String TAG = "VideoStatusAndFormatHandler";

    /**
     * Cached display text; it keeps its previous value when a read fails or returns non-video
     * data.
     */
    private String value = "";
    private URINode uri;
    
    public VideoStatusAndFormatHandler(AbstractEntry entry) {
        super(entry);
        // Both listener URIs and the read URI come from the same entry URI, so the carrier status
        // is a "#carrierDetect" fragment and the format a "/videoFormat" child path.
        URINode carrierDetectUri = URITreeNode.create(entry.getUri() + "#carrierDetect");
        URINode videoFormatUri = URITreeNode.create(entry.getUri() + "/videoFormat");
        uri = URITreeNode.create(entry.getUri());

        // if dsi throws DataServiceException, we still wants to do business as usual
        try {
            // If the first bind fails, the second is skipped too, because both sit in one try
            // block; the screen still shows values read on refresh.
            dsi.bindListener(carrierDetectUri, this, DataClassEnum.VIDEO);
            dsi.bindListener(videoFormatUri, this, DataClassEnum.VIDEO);
        } catch(DataServiceException e) {
            log.warn("cannot bind VideoStatusAndFormatHandler. LCD will not be updated in realtime");
        }
    }
    
    public String getTag() {
        return TAG;
    }
    
    /**
     * Synchronized with the data callback, so an event and a menu refresh do not rebuild the text
     * at the same time.
     */
    public synchronized void handle(DensiteSession session, DensiteOpcode opcode) {
        String prefix = entry.getTag() + " ";
        try {
            Data data = dsi.getData(uri);
            if(data instanceof VideoData) {
                VideoData video = (VideoData) data;
                VideoFormat format = video.getVideoFormat();
                String name = format.getCurrentFormatName();
                Status detected =  video.getStatus("carrierDetect");
                // Only a LEVEL_NORMAL carrier status counts as detected, and every other state
                // shows "NO CARRIER"; for a tag "IN1" with carrier, this gives "IN1 " plus the
                // format name.
                boolean carrierDetect = (detected.getStatusState()).equals(StatusState.LEVEL_NORMAL);
                if(carrierDetect) {
                    value = prefix + name;
                } else {
                    value = prefix + "NO CARRIER";
                }
            }
        }catch(DataException e) {
            // do nothing, belt and braces
        }catch(DataServiceException e) {
            // do nothing, belt and braces
        }
        // The parent handle runs even when the read failed, so the screen is redrawn with the last
        // cached text.
        super.handle(session, opcode);
    }

    public String getValue() {
        return value;
    }
    
    /**
     * Events are not decoded; the whole value is read again on refresh, so any change on either
     * bound URI gives the same result.
     */
    public synchronized void handle(Data theData, Object theArgument) {
        // the event itself is not kept; the value is re-read on refresh
        if (isActive()) {
            handle(session, null);
        }
    }

    public void handleDataLoss(URINode uriNode) {
        // do absolutely nothing
    }
}
