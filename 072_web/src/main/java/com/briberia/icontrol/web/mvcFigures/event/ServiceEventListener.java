package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.service.MirandaLongID;

/**
 * Listener for added and removed services.
 * 
 */
public interface ServiceEventListener {
    /**
     * Called when a service was added.
     * 
     * @param serviceID The ID of the added service.
     */
    void serviceAdded(MirandaLongID serviceID);
    
    /**
     * Called when a service was removed.
     * 
     * @param serviceID The ID of the removed service.
     */
    void serviceRemoved(MirandaLongID serviceID);
}
