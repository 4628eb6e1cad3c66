package com.briberia.icontrol.routers.common.device;

import java.util.EventListener;

/**
 * Listener on the comm port incoming data
 */
public interface SerialDataSourceListener extends EventListener {

    /**
     * Handle incoming data
     * @param pSource source of data which made it fire
     */
    public void handleSerialSourceData(SerialDataSource pSource);
    
}
