package com.briberia.icontrol.gsm.data;

/**
 * Enables a client process to receive irregular Incident updates.
 */
public interface IncidentListener {

    /**
     * Called once for each Incident update delivered to the client.
     */
    public void incidentUpdated(IncidentUpdate update);
}
