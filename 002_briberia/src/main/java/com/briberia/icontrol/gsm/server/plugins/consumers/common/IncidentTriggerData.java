package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * Container of the data describing an incident trigger.
 */
public class IncidentTriggerData implements Serializable {
    public Serializable customData;
    public String summary;
    /**
     * Kept in a TreeSet, so events stay sorted and duplicates collapse into one.
     */
    public TreeSet events;
    public String user;
    public String comments;
    public boolean forced;
}
