package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.service.MirandaLongID;

/**
 * Listener for added and removed VTRs.
 * 
 */
public interface VTREventListener {
    /**
     * Called when a VTR was added.
     * 
     * @param vtrID The ID of the added VTR.
     */
    void vtrAdded(MirandaLongID vtrID);

    /**
     * Called when a VTR was removed.
     * 
     * @param vtrID The ID of the removed VTR.
     */
    void vtrRemoved(MirandaLongID vtrID);

}
