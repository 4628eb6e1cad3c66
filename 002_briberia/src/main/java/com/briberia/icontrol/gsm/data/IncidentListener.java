package com.briberia.icontrol.gsm.data;

import java.util.EventListener;

/**
 * Callback for incident changes, each delivered as one IncidentUpdate.
 */
public interface IncidentListener extends EventListener {

    /**
     * Notifies the listener of an update to an Incident.
     * @param update the IncidentUpdate
     * @see IncidentUpdate
     */
    public void incidentUpdated(IncidentUpdate update);
    
}
