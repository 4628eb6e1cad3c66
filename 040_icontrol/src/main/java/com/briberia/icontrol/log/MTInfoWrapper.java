package com.briberia.icontrol.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The log settings of a service, as its control panel edits them and the service saves them:
 * the log items by event id, a comment, a status text and whether logging is enabled.
 */
public class MTInfoWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap logList = new HashMap();
    private String comment;
    private String status;
    private boolean enabled = true;

    public HashMap getLogList() {
        return logList;
    }

    public void setLogList(HashMap logList) {
        this.logList = logList;
    }

    /** Adds the item under its event id, replacing any item of that id. */
    public void addLogItem(MTLogItem item) {
        logList.put(item.getVal().getEventID(), item);
    }

    /** The item of the event id; null if there is none. */
    public MTLogItem getLogItem(ArrayList eventID) {
        return (MTLogItem) logList.get(eventID);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
